/*
 * Converts phone numbers between eleven bare digits and the "(DD) NNNNN-NNNN" layout, and tests
 * which layout a string has. One shared instance comes from getInstance. format and unformat
 * return input already in the target layout, convert the other layout and throw
 * IllegalArgumentException for anything else, including null.
 */
package br.com.oblavo.ui.phonemask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhoneFormater {

    /**
     * Matches any single non-digit character; replacing with "" leaves only the digits.
     */
    public static final Pattern PATTERN_ONLY_NUMBERS = Pattern.compile("[^0-9]");

    private static final String VALUE_MAY_NOT_BE_NULL = "Value may not be null.";

    //(11) 99999-9999
    private static final Pattern NINE_DIGITS_FORMATED = Pattern.compile("\\((\\d{2})\\)\\s(\\d{5})-(\\d{4})");
    /**
     * Exactly eleven digits split 2/5/4 into groups one to three.
     */
    private static final Pattern NINE_DIGITS_UNFORMATED = Pattern.compile("(\\d{2})(\\d{5})(\\d{4})");

    /**
     * Example: "11999998888" becomes "(11) 99999-8888".
     */
    private static final String FORMATTED_REPLACEMENT = "($1) $2-$3";

    private static final String UNFORMATTED_REPLACEMENT = "$1$2$3";

    private PhoneFormater() {

    }

    /**
     * The holder class is initialized on the first call, and JVM class initialization creates
     * exactly one instance even when first calls happen concurrently.
     */
    public static PhoneFormater getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Ten digits, extra spaces or any other shape throw IllegalArgumentException.
     */
    public String format(String value) throws IllegalArgumentException {
        if (value == null) {
            throw new IllegalArgumentException(VALUE_MAY_NOT_BE_NULL);
        }

        // Cases when the value is already formatted
        if (NINE_DIGITS_FORMATED.matcher(value).matches()) {
            return value;
        }

        return matchAndReplace(NINE_DIGITS_UNFORMATED.matcher(value), FORMATTED_REPLACEMENT);
    }

    /**
     * Example: "(11) 99999-8888" becomes "11999998888".
     */
    public String unformat(String value) throws IllegalArgumentException {
        if (value == null) {
            throw new IllegalArgumentException(VALUE_MAY_NOT_BE_NULL);
        }

        // Cases when the value is already unformatted
        if (NINE_DIGITS_UNFORMATED.matcher(value).matches()) {
            return value;
        }

        return matchAndReplace(NINE_DIGITS_FORMATED.matcher(value), UNFORMATTED_REPLACEMENT);
    }

    /**
     * Checks only the layout, not whether the digits form a real number.
     */
    public boolean isFormated (String value) {
        if (value == null) {
            throw new IllegalArgumentException("value must not be null");
        }

        return NINE_DIGITS_FORMATED.matcher(value).matches();
    }

    public boolean canBeFormatted(String value) {
        if (value == null) {
            throw new IllegalArgumentException("value must not be null");
        }

        return NINE_DIGITS_UNFORMATED.matcher(value).matches();
    }

    /**
     * Métodos Auxiliares
     */

    private String matchAndReplace(final Matcher matcher, final String replacement){
        // The match covers the whole input, so replaceAll returns just the rewritten groups.
        if (matcher.matches()) {
            return matcher.replaceAll(replacement);
        } else {
            throw new IllegalArgumentException("Valor não está formatado propriamente.");
        }
    }

    /**
     * Utiliza o conceito do Bill Pugh Singleton para criar uma instância singleton.
     */
    private static class SingletonHolder {
        private static final PhoneFormater INSTANCE = new PhoneFormater();
    }

}
