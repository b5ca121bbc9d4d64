package norsavia.core;

public final class VersionInfo {
    public int major;
    public int minor;
    public int patch;

    /**
     * Only text before the first "b" is parsed, so "4.1.7b12" gives 4, 1, 7. Missing or
     * non-numeric parts stay 0.
     */
    public VersionInfo(String version) {
        String[] split = version.split("b");
        if (split.length > 0) {
            String[] split2 = split[0].split("\\.");
            if (split2.length > 0) {
                this.major = parseIntOrZero(split2[0]);
            }
            if (split2.length > 1) {
                this.minor = parseIntOrZero(split2[1]);
            }
            if (split2.length > 2) {
                this.patch = parseIntOrZero(split2[2]);
            }
        }
    }

    private static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            return 0;
        }
    }
}
