/*
 * Holds one package-private compile-time boolean switch, set to false.
 */
package norsavia.core;

public final class DebugFlags {
    static final boolean DEBUG = false;

    private DebugFlags() {
    }
}
