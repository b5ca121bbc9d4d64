/*
 * Verdict result holding a numeric code; this constructor always leaves the message empty.
 */
package norsavia.core;

public final class ScanStatus {
    public final int code;
    final String message;

    public ScanStatus(int severityLevel) {
        this.code = severityLevel;
        this.message = "";
    }
}
