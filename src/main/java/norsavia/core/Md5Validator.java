/*
 * Checks that a string is exactly 32 hexadecimal characters, in either case.
 */
package norsavia.core;

import java.util.regex.Pattern;

public final class Md5Validator {
    private static final Pattern md5Pattern = Pattern.compile("^[a-fA-F0-9]{32}$");

    public static boolean isValidMd5(String md5) {
        return md5Pattern.matcher(md5).matches();
    }
}
