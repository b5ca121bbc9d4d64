package com.norsavia.antivirus.impl;

/**
 * Whether cloud reputation checks (UDS) can be made. They are made by the native engine only, and the engine
 * stand-in of this build reaches no cloud, so they never are.
 */
public final class UdsAvailabilityChecker {
    private UdsAvailabilityChecker() {
    }

    public static boolean isAvailable() {
        return false;
    }
}
