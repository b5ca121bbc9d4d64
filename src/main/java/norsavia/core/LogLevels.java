/*
 * Three integer mode constants, 0 to 2; the private constructor blocks instantiation.
 */
package norsavia.core;

public final class LogLevels {
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;

    private LogLevels() {

    }
}
