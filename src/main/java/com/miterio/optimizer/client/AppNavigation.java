/*
 * Integer identifiers for screens and steps, checked at compile time through the Ids annotation.
 * The values fall into three bands: 1–4 for the main sections, 500–505 for battery-saver steps and
 * 600–617 for app-lock steps.
 */
package com.miterio.optimizer.client;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AppNavigation {
    /**
     * Throws on any construction attempt, including through reflection, so the class serves only
     * as a holder of constants.
     */
    private AppNavigation() {
        throw new InstantiationError("Cannot instantiate " + AppNavigation.class.getSimpleName());
    }

    /**
     * SOURCE retention means only tooling sees this annotation. A new constant must be declared
     * below and also added to this list, or parameters marked Ids will be flagged when given it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DASHBOARD, RAM, CLEAN, FILE, BATTERY, DRAINING_APP, CLEANING_APP, OPTIMIZED, FINISH_BATTERY_SAVER,
            FINISH_OPTIMIZED, APP_LOCK_TYPE, PATTERN_LOCK, PIN_LOCK, PIN_SUCCESSFULLY_ADDED, LOCK_SETTING,
            PATTERN_SUCCESSFULLY_ADDED, PIN_CONFIRM_FOR_PATTERN, PATTERN_CONFIRM_FOR_PIN, PIN_CONFIRM_FOR_PIN,
            USAGE_PERMISSION_DENIED, PATTERN_CONFIRM_FOR_PATTERN, PATTERN_DEACTIVATE, PIN_DEACTIVATE,
            PIN_PATTERN_DEACTIVATE_SUCCESS, PIN_PATTERN_SUCCESSFULLY_ADDED, LOCK_CONFIRMATION,
            APP_UNLOCKED_SUCCESSFULLY})
    public @interface Ids {
    }

    public static final int DASHBOARD = 1;
    public static final int RAM = 2;
    public static final int CLEAN = 3;
    public static final int FILE = 4;

    public static final int BATTERY = 500;
    public static final int DRAINING_APP = 501;
    public static final int CLEANING_APP = 502;
    public static final int OPTIMIZED = 503;
    public static final int FINISH_BATTERY_SAVER = 504;
    public static final int FINISH_OPTIMIZED = 505;

    public static final int APP_LOCK_TYPE = 600;
    public static final int PIN_LOCK = 601;
    public static final int PATTERN_LOCK = 602;
    public static final int PIN_SUCCESSFULLY_ADDED = 603;
    public static final int LOCK_SETTING = 604;
    /**
     * Codes in the lock band are not in declaration order: 605 is not used here, and 609 belongs
     * to USAGE_PERMISSION_DENIED further down. Check for collisions before picking a new value.
     */
    public static final int PATTERN_SUCCESSFULLY_ADDED = 606;
    public static final int PIN_CONFIRM_FOR_PATTERN = 607;
    public static final int PATTERN_CONFIRM_FOR_PIN = 608;
    public static final int PIN_CONFIRM_FOR_PIN = 610;
    public static final int USAGE_PERMISSION_DENIED = 609;
    public static final int PATTERN_CONFIRM_FOR_PATTERN = 611;
    public static final int PATTERN_DEACTIVATE = 613;
    public static final int PIN_DEACTIVATE = 612;
    public static final int PIN_PATTERN_DEACTIVATE_SUCCESS = 614;
    public static final int PIN_PATTERN_SUCCESSFULLY_ADDED = 615;
    public static final int LOCK_CONFIRMATION = 616;
    public static final int APP_UNLOCKED_SUCCESSFULLY = 617;
}
