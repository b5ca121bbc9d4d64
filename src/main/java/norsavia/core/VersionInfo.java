/*
 * Parses a version such as "1.4.2b7" into major 1, minor 4, patch 2, dropping everything from the
 * first "b".
 */
package norsavia.core;

public final class VersionInfo {
    public int major;
    public int minor;
    public int patch;

    public VersionInfo(String version) {
        String[] split = version.split("b");
        if (split.length > 0) {
            String[] numbers = split[0].split("\\.");
            if (numbers.length > 0) {
                this.major = parseIntOrZero(numbers[0]);
            }
            if (numbers.length > 1) {
                this.minor = parseIntOrZero(numbers[1]);
            }
            if (numbers.length > 2) {
                this.patch = parseIntOrZero(numbers[2]);
            }
        }
    }

    /**
     * Any parse failure, including an empty part, gives 0; parts that are absent keep the default
     * 0.
     */
    private static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            return 0;
        }
    }
}
