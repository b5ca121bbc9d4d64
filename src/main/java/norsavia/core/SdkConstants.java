/*
 * Holds fixed constants for the package; the private constructor prevents instances.
 */
package norsavia.core;

public final class SdkConstants {
    public final static String GPS = "GPS";

    public final static boolean DEBUG = false;

    private SdkConstants() {
    }

}
