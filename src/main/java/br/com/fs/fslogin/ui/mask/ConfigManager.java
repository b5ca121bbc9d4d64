package br.com.fs.fslogin.ui.mask;

import android.content.Context;

/**
 * Validates a Brazilian mobile number as it is typed: a two-digit area code (no zero digit), then the
 * nine-digit number starting with 9, eleven digits in all.
 */
public class ConfigManager {

    public static final String NO_ERROR = "";
    public static final String WARNING = "Informe o número do celular com DDD";
    static final String INVALID = "Número de celular inválido";
    private static final int MOBILE_DIGITS = 11;

    private ConfigManager() {
    }

    public static ConfigManager create(Context context) {
        return new ConfigManager();
    }

    /** Whether the text, masked or not, is a whole valid mobile number. */
    public boolean validate(String text) {
        Unmasker result = new Unmasker();
        validate(text, result);
        return result.isAccepted() && result.isFilled();
    }

    /** Checks the digits typed so far and leaves the verdict in unmasker. */
    public void validate(CharSequence text, Unmasker unmasker) {
        String digits = NonDigits.PATTERN.matcher(text).replaceAll("");
        boolean accepted = digits.length() <= MOBILE_DIGITS;
        for (int i = 0; i < Math.min(2, digits.length()); i++) {
            accepted &= digits.charAt(i) != '0';
        }
        if (digits.length() > 2) {
            accepted &= digits.charAt(2) == '9';
        }
        unmasker.accepted = accepted;
        unmasker.filled = digits.length() == MOBILE_DIGITS;
        unmasker.message = accepted ? NO_ERROR : INVALID;
    }

    /** The verdict on the last text validated. */
    public static class Unmasker {
        private boolean accepted;
        private boolean filled;
        private String message = NO_ERROR;

        public boolean isAccepted() {
            return accepted;
        }

        public boolean isFilled() {
            return filled;
        }

        public String getMessage() {
            return message;
        }
    }
}
