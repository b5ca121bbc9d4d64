package br.com.fs.fslogin.ui.mask;

import java.util.regex.Pattern;

/**
 * Matches every character that is not a digit.
 */
final class NonDigits {
    static final Pattern PATTERN = Pattern.compile("\\D");

    private NonDigits() {
    }
}
