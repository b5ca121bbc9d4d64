package com.norsavia.internal.antivirus;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import norsavia.core.AppInstallMonitor;

/**
 * This class provides additional settings for antivirus modules.
 *
 */
@NotObfuscated
public final class AntivirusConfigurator {
    /**
     * volatile so the unsynchronized first check in both methods sees a flag set by another thread
     * without taking the lock.
     */
    private static volatile boolean avInited;

    private AntivirusConfigurator() {
    }

    /**
     * Enables missed app install monitoring.
     *
     * @param enable True to enable
     */
    public static void enableMissedAppCacheForAppInstallationMonitor(boolean enable) {
        AppInstallMonitor.setEnabled(enable);
    }

    /**
     * Marks the antivirus as initialized and wakes up the waiting threads.
     */
    public static void reportAvInited() {
        if (!avInited) {
            synchronized (AntivirusConfigurator.class) {
                // Runs at most once, since it sets the flag. notifyAll under the class lock wakes
                // every thread blocked in waitAvInited.
                while (!avInited) {
                    avInited = true;
                    AntivirusConfigurator.class.notifyAll();
                }
            }
        }
    }

    /**
     * Blocks until {@link #reportAvInited()} has been called.
     */
    public static void waitAvInited() {
        if (!avInited) {
            synchronized (AntivirusConfigurator.class) {
                // The loop absorbs spurious wakeups. Interrupts are swallowed, so the call returns
                // only after the flag is set.
                while (!avInited) {
                    try {
                        AntivirusConfigurator.class.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }
}
