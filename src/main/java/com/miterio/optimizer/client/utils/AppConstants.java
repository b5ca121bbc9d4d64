/*
 * Holds shared constants: the preferences file name, job and broadcast values used by
 * AndroidUtils, integer ids for device settings, screens, actions, animations, widget states and
 * app-lock steps, string keys, and numeric values for the ripple, arc, rocket and star animation.
 * Nested classes group related ids, and values in different groups may overlap, e.g. BATTERY_SAVER
 * is 1 in OptimizerActions but 3 in Screen, so an id only means something together with its group.
 * The only mutable state is the static flag in RamUsageInformer, which lives as long as the
 * process and is not persisted.
 */
package com.miterio.optimizer.client.utils;

import android.provider.Settings;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Collection of application constants.
 */
public final class AppConstants {

    /**
     * Name of the private SharedPreferences file that PreferenceUtils opens.
     */
    public static final String PREF_NAME = "shared_preference";
    public static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS;
    /**
     * Job id, minimum latency and override deadline read by AndroidUtils.scheduleJob; JobInfo
     * takes both delays in milliseconds, so the window runs from 2 seconds to 5 minutes.
     */
    public static final int JOB_ID = 0;
    public static final int MINIMUM_LATENCY = 2000;
    public static final int OVERRIDE_DEADLINE = 300000;
    /**
     * App-specific action that AndroidUtils.startReceiver registers next to the system battery
     * actions.
     */
    public static final String ACTION_BATTERY_CHANGED = "com.miterio.optimizer.action.BATTERY_CHANGED";
    public static final String ACTION = "action";
    public static final String CONTENT = "content";
    public static final String IMAGE = "image";
    public static final String STATUS_ARRAY = "status_array";
    public static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    /**
     * Ids 1 to 10, one per device setting from POWER_SAVER 1 up to VOLUME 10; every value is
     * distinct, so they can be told apart in a switch or used as keys.
     */
    public static final int VOLUME = 10;
    public static final int MOBILE_DATA = 6;
    public static final int TORCH = 3;
    public static final int GPS = 4;
    public static final int WIFI = 5;
    public static final int BLUETOOTH = 2;
    public static final int HOTSPOT = 7;
    public static final int NFC = 8;
    public static final int BRIGHTNESS = 9;
    public static final int BRIGHTNESS_PERCENTAGE_DENOMINATOR = 4;
    public static final int POWER_SAVER = 1;
    public static final String CONTENT_MEDIA = "content_media";
    public static final String CONTENT_DOCUMENT = "content_document";
    public static final String CONTENT_OTHER = "content_other";
    public static final String CONTENT_ALL = "content_all";
    public static final int DRAINING_APPS = 0;
    /**
     * Units step by a decimal 1000, so GIGABYTE_UNIT is MEGABYTE_UNIT times 1000, i.e. 1,000,000,
     * rather than a power of 1024.
     */
    public static final int GIGABYTE_UNIT = 1000 * 1000;
    public static final int MEGABYTE_UNIT = 1000;
    public static final int STANDARD_BYTES = 1000;
    /**
     * Request codes 1001 to 1003 are all distinct; RAM takes 1002 although it is declared after
     * GAME.
     */
    public static final int REQ_CODE_SETTINGS_CPU = 1001;
    public static final int REQ_CODE_SETTINGS_GAME = 1003;
    public static final int REQ_CODE_SETTINGS_RAM = 1002;
    public static final float CPU_TEMP_MAX = 37;
    public static final String KILL_ACTIVITY = "kill_activity";
    public static final String CHANNEL_RED = "channel_red";
    public static final String CHANNEL_RED_DESCRIPTION = "red_led_no_vibration";
    public static final String BATTERY_MONITOR_CHANNEL = "battery_monitor_channel";

    public static final String MODE_MANUAL = "manual";
    public static final String MODE_AUTO = "auto";
    public static final int APP_BAR_LAYOUT_VERTICAL_OFFSET = -100;
    public static final String WIDGET_NOTIFICATION_STATE = "widget_notification_state";
    public static final String WIDGET_RAM_STATE = "widget_ram_state";
    public static final long ANIM_DELAY_5M = 500;
    public static final long ANIM_DELAY_1K = 1000;
    public static final long ANIM_DELAY_2K = 2000;
    public static final int BATTERY_LOW_ID = 11;
    public static final int HUNDRED_VALUE = 100;
    public static final String LAUNCH_SCREEN = "launch_screen";
    public static final String TOTAL_RAM_USAGE = "total_ram_usage";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String SHOULD_SHOW_RESULT = "should_show_result";
    public static final String ITEM_CHECKED = "ItemCheck";
    public static final String ITEM_EXPANSION = "ItemExpansion";
    public static final long DEFAULT_RAM_USAGE = 10000;
    /**
     * Minimum API levels 21 (Lollipop) and 24 (Nougat).
     */
    public static final int MIN_API_LEVEL_APP_USAGE = 21;
    public static final int MIN_API_LEVEL_RAM = 24;
    public static final int PIN_ENTER_DELAY = 700;
    public static final int DEFAULT_IMAGE_SIZE = 32;
    // key for the animation type
    public static final String ANIMATION_TYPE = "animation_type";
    public static final String OPTIMISED_APP_LIST = "optimised_app_list";
    public static final String FREED_MEM = "freed_mem";
    public static final String ANIMATION_MODE = "animation_mode";
    /**
     * Animation mode values 1 to 5, a separate range from the 1000-based ids in the Animation
     * class, so the two sets never collide.
     */
    public static final int ANIMATION_GAME = 5;
    public static final int ANIMATION_JUNK = 4;
    public static final int ANIMATION_OPTIMIZING = 3;
    public static final int ANIMATION_REFRESH_CPU = 2;
    public static final int ANIMATION_CLEAN_NOTIF = 1;
    public static final String ANIMATION_TITLE = "THIS_IS_MY_BIG_ANIMATION_TITLE";
    public static final long ANIMATION_FINISH_DELAY = 2000;
    public static final long ANIMATION_DELAY = 7000;
    public static final long ANIMATION_DELAY_6K = 6000;
    /**
     * Negative, so it can never equal BATTERY_LOW_ID, which is 11.
     */
    public static final int DEFAULT_BATTERY_LOW_ID = -1;

    /**
     * Throwing blocks instantiation even through reflection.
     */
    private AppConstants() {
        super();
        throw new InstantiationError("Cannot instantiate: " + AppConstants.class.getSimpleName());
    }

    /**
     * Process-wide switch kept in a static field and false at start; every caller sees the last
     * value set, and since nothing stores it, it is false again after the process restarts.
     */
    public static final class RamUsageInformer {
        // whether RAM usage data should be compared and shown
        private static boolean shouldCompareRamUsage = false;

        private RamUsageInformer() {
            super();
        }

        public static void setShouldCompare(boolean shouldCompare) {
            RamUsageInformer.shouldCompareRamUsage = shouldCompare;
        }

        public static boolean shouldCompareRAM() {
            return shouldCompareRamUsage;
        }
    }

    /**
     * String keys and numeric values for the ripple, arc, rocket and star animation; several keys
     * have a matching numeric constant, such as ROCKET_SPEED_KEY with ROCKET_SPEED 6 or
     * ARC_DURATION_KEY with ARC_DURATION 500.
     */
    public static final class RippleValuesConstants {
        public static final int CENTER_CIRCLE_WIDTH = 400;
        public static final int CENTER_CIRCLE_TEXT_SIZE = 70;
        public static final float LAST_RIPPLE_STOP_TIME = 500;
        public static final String ROTATION_DURATION = "rotation_duration";

        public static final String ARC_DURATION_KEY = "arc_duration";
        public static final String ARC_RADIUS_KEY = "arc_radius";
        public static final String ROCKET_SPEED_KEY = "rocket_speed";
        public static final String ROCKET_MOVE_PIXEL_KEY = "rocket_move_pixel";
        public static final String STAR_SPEED_KEY = "star_speed";
        public static final String BACKGROUND_COLOR = "background_color";
        public static final String TEXT_COLOR = "text_color";
        public static final String ARC_COLOR = "arc_color";
        public static final String ARC_FADE_COLOR = "fade_color";
        public static final String STROKE_WIDTH = "stroke_width";
        public static final String ARC_LENGTH = "arc_length";
        public static final String NUM_OF_STARS = "number_of_stars";
        public static final String DELAY_MULTIPLE = "delay_multiple";
        public static final String CENTER_TEXT = "center_txt";
        public static final String TEXT_SIZE = "txt_size";
        public static final int RIPPLE_SPEED = 1010;
        public static final int RIPPLE_AMOUNT = 3;
        public static final int REPEAT_COUNT = 2;
        public static final int START_DELAY_MULTIPLE = 1;
        public static final float RIPPLE_END_ALPHA = 0.1f;
        public static final float RIPPLE_END_SCALE = 1;
        public static final float RIPPLE_RADIUS = 36.0f;
        public static final float RIPPLE_START_SCALE = 0.5f;
        public static final float CIRCLE_REMOVE_DELAY = 100;
        public static final int ROCKET_SPEED = 6;
        public static final int ROCKET_MOVE_PIXEL = 8;
        public static final int STAR_SPEED = 15;
        public static final int NUMBER_OF_STARS = 50;

        public static final float ARC_DURATION = 500;
        public static final float ARC_SWEEP_ANGLE = 160;
        public static final int ARC_STROKE_WIDTH = 16;
        public static final int ANIM_CENTER = 0;
        public static final int ARC_RADIUS = 240;
        public static final int ARC_TYPE = 0;

        private RippleValuesConstants() {
            super();
        }
    }

    /**
     * Action ids 0 to 8 plus the REQUEST_EXECUTE_ACTION string; the class is abstract and its
     * constructor throws, so it serves only as a namespace.
     */
    public abstract static class OptimizerActions {
        public static final String REQUEST_EXECUTE_ACTION = "com.miterio.optimizer.client:request_action";
        public static final int JUNK_SCANNER = 0;
        public static final int BATTERY_SAVER = 1;
        public static final int GET_MORE_SPACE = 2;
        public static final int REFRESH_CPU = 3;
        public static final int GAME_BOOST = 4;
        public static final int APP_LOCK = 5;
        public static final int CLEAR_NOTIFICATION = 6;
        public static final int BOOST_RAM = 7;
        public static final int SAFE_BROWSING = 8;

        /**
         * Lint restricts int values annotated with ActionMode to the nine ids listed; SOURCE
         * retention drops the annotation at compile time, so nothing is checked at run time.
         */
        @IntDef({JUNK_SCANNER, BATTERY_SAVER, GET_MORE_SPACE, REFRESH_CPU, GAME_BOOST, APP_LOCK, CLEAR_NOTIFICATION, BOOST_RAM, SAFE_BROWSING})
        @Retention(RetentionPolicy.SOURCE)
        public @interface ActionMode {
        }

        private OptimizerActions() {
            super();
            throw new InstantiationError("Cannot instantiate " + OptimizerActions.class.getSimpleName());
        }
    }

    /**
     * Screen ids 1 to 15 with no id 10; all values are distinct, and SAFE_BROWSING 14 is declared
     * after LOCATION 15.
     */
    public abstract class Screen {
        public static final int HOME_SCREEN = 1;
        public static final int RAM_BOOSTER = 2;
        public static final int BATTERY_SAVER = 3;
        public static final int BATTERY_DRAINING_APP = 4;
        public static final int CPU_COOLER = 5;
        public static final int NOTIFICATION_PERMISSION_SCREEN = 6;
        public static final int APPLOCK_TYPE = 7;
        public static final int APP_LOCK = 8;
        public static final int GET_MORE_SPACE = 9;
        public static final int CPU_DIRECT_COOL = 11;
        public static final int RAM_DIRECT_BOOST = 12;
        public static final int NOTIFICATION_DIRECT_CLEAR = 13;
        public static final int LOCATION = 15;
        public static final int SAFE_BROWSING = 14;

        private Screen() {
            super();
        }
    }

    /**
     * Animation ids start at 1000, so they cannot be confused with the small ANIMATION_* mode
     * values or with Screen ids.
     */
    public abstract class Animation {
        public static final int JUNK_SCANNER = 1000;
        public static final int CLEAN_NOTIFICATION = 1001;
        public static final int GET_MORE_SPACE = 1002;
        public static final int BATTERY_OPTIMIZATION = 1003;
        public static final int CPU_COOLER = 1004;
        public static final int GAME_BOOSTER = 1005;
        public static final int RAM_BOOSTER = 1006;
        public static final int APP_LOCK = 1007;

        private Animation() {

        }
    }

    /**
     * Widget state values 0, 1 and 2, in the order idle, started, just finished.
     */
    public abstract class WidgetStates {
        public static final int WIDGET_IDLE = 0;
        public static final int WIDGET_STARTED = 1;
        public static final int WIDGET_JUST_FINISHED = 2;

        private WidgetStates() {
            super();
        }
    }

    /**
     * A package-prefixed action string plus ids 1 to 7 for app-lock views and reset, deactivate
     * and unlock-confirm steps; the constructor throws to block instances.
     */
    public abstract class AppLock {

        public static final String APPLOCK_ACTIVATE_DEACTIVATE = "com.miterio.optimizer.client:activate_deactivate_app_lock";
        public static final int APP_LOCK_TITLE_VIEW = 1;
        public static final int APP_LOCK_INFO_VIEW = 2;
        public static final int LOCK_RESET = 3;
        public static final int LOCK_DEACTIVATE = 4;
        public static final int LOCK_RESET_NEW_PASSWORD = 5;
        public static final int UNLOCK_CONFIRM_PIN = 6;
        public static final int UNLOCK_CONFIRM_PATTERN = 7;

        private AppLock() {
            super();
            throw new InstantiationError("Cannot instantiate " + AppLock.class.getSimpleName());
        }
    }
}
