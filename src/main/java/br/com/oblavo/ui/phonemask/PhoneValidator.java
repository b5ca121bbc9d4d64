package br.com.oblavo.ui.phonemask;

import android.content.Context;
import android.text.Editable;

/**
 * Checks a Brazilian mobile number as typed, "(11) 99999-9999": two area-code digits (no zero),
 * then nine digits starting with 9. Only the digits count; the mask characters are ignored.
 */
public final class PhoneValidator {

    public static final String PHONE_NUMBER_MUST_HAVE_ELEVEN_DIGITS = "O número deve ter 11 dígitos.";
    static final String INVALID_AREA_CODE = "DDD inválido.";
    static final String MOBILE_MUST_START_WITH_NINE = "O celular deve começar com 9.";
    private static final int DIGITS = 11;

    private static final PhoneValidator INSTANCE = new PhoneValidator();

    private PhoneValidator() {
    }

    public static PhoneValidator getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isValid(String value) {
        ParcialResult result = new ParcialResult();
        check(value, result);
        return result.isValid();
    }

    public void isValid(Editable edit, ParcialResult result) {
        check(edit == null ? null : edit.toString(), result);
    }

    private void check(String value, ParcialResult result) {
        String digits = value == null ? "" : PhoneFormater.PATTERN_ONLY_NUMBERS.matcher(value).replaceAll("");
        if (digits.length() > DIGITS) {
            result.set(false, false, PHONE_NUMBER_MUST_HAVE_ELEVEN_DIGITS);
        } else if ((digits.length() > 0 && digits.charAt(0) == '0') || (digits.length() > 1 && digits.charAt(1) == '0')) {
            result.set(false, false, INVALID_AREA_CODE);
        } else if (digits.length() > 2 && digits.charAt(2) != '9') {
            result.set(false, false, MOBILE_MUST_START_WITH_NINE);
        } else if (digits.length() < DIGITS) {
            result.set(true, false, PHONE_NUMBER_MUST_HAVE_ELEVEN_DIGITS);
        } else {
            result.set(true, true, null);
        }
    }

    /**
     * The outcome of the last check: parcially valid while what was typed can still become a
     * number, valid once it is one; the message says what is missing or wrong.
     */
    public static final class ParcialResult {
        private boolean parciallyValid;
        private boolean valid;
        private String message;

        void set(boolean parciallyValid, boolean valid, String message) {
            this.parciallyValid = parciallyValid;
            this.valid = valid;
            this.message = message;
        }

        public boolean isParciallyValid() {
            return parciallyValid;
        }

        public boolean isValid() {
            return valid;
        }

        public String getMessage() {
            return message;
        }
    }
}
