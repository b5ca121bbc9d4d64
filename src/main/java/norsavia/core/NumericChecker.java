/*
 * Returns 1 when the event address contains any non-digit character other than a single leading
 * '+', and 0 otherwise; for example, "+4712" gives 0, "12a4" gives 1, and an empty address gives
 * 0.
 */
package norsavia.core;

final class NumericChecker {
    static int checkNumeric(CellEvent nonNumericChecker) {
        int result = 0;
        int index = 0;
        while (index < nonNumericChecker.address.length()) {
            char ch = nonNumericChecker.address.charAt(index);
            if (index != 0 || ch != '+') {
                if (!Character.isDigit(ch)) {
                    result |= 1;
                    break;
                }
            }
            index++;
        }
        return result;
    }
}
