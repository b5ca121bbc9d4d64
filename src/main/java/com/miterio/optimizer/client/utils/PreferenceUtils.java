/*
 * Wraps one private SharedPreferences file, named by AppConstants.PREF_NAME, behind a lazily
 * created process-wide singleton. Typed write and read overloads store strings, ints, booleans and
 * longs, and each write uses its own editor applied asynchronously. Lists of
 * ApplicationInformation are stored as one comma-joined string built from toSpString and rebuilt
 * with fromString, so putAppInfos and getAppInfos must agree on that text form.
 */
package com.miterio.optimizer.client.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class PreferenceUtils {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PreferenceUtils sInstance;
    private SharedPreferences mSharedPrefs;

    private PreferenceUtils(Context context) {
        super();
        mSharedPrefs = context.getSharedPreferences(AppConstants.PREF_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context opens the file; contexts passed on later calls are ignored.
     */
    public static PreferenceUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferenceUtils(context);
        }
        return sInstance;
    }

    /**
     * getInstance returns this same singleton, so the context argument does not change which file
     * is cleared; clear removes every key in it.
     */
    public void clearPreferences(Context context) {
        getInstance(context).mSharedPrefs.edit().clear().apply();
    }

    public void clearPreferences(Context context, String key) {
        getInstance(context).mSharedPrefs.edit().remove(key).apply();
    }

    /**
     * apply updates the in-memory copy at once and saves to disk in the background, so a read
     * straight after already sees the new value.
     */
    public void writePreference(String key, String value) {
        Editor editor = mSharedPrefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void writePreference(String key, int value) {
        Editor editor = mSharedPrefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void writePreference(String key, boolean value) {
        Editor editor = mSharedPrefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void writePreference(String key, long value) {
        Editor editor = mSharedPrefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public SharedPreferences getPrefrence() {
        return mSharedPrefs;
    }

    /**
     * An absent key yields an empty string, which getAppInfos treats as no stored list.
     */
    public String readPreference(String key) {
        return mSharedPrefs.getString(key, "");
    }

    public String readPreference(String key, String defaultValue) {
        return mSharedPrefs.getString(key, defaultValue);
    }

    public int readPreference(String key, int defaultValue) {
        return mSharedPrefs.getInt(key, defaultValue);
    }

    public boolean readPreference(String key, boolean defaultValue) {
        return mSharedPrefs.getBoolean(key, defaultValue);
    }

    public long readPreference(String key, long defaultValue) {
        return mSharedPrefs.getLong(key, defaultValue);
    }

    /**
     * Removes the key whatever type of value it holds; putAppInfos uses it to drop a stored list
     * string.
     */
    public void removeBooleanPreference(String key) {
        if (mSharedPrefs.contains(key)) {
            mSharedPrefs.edit().remove(key).apply();
        }
    }

    /**
     * A null or empty list removes the key instead of storing anything. Otherwise each item's
     * toSpString is followed by a comma, so the stored string always ends with a comma.
     */
    public void putAppInfos(Context context, List<ApplicationInformation> appInfos, String key) {
        StringBuilder sb = new StringBuilder();
        if (CollectionUtils.isEmpty(appInfos)) {

            getInstance(context).removeBooleanPreference(key);
            return;
        }

        for (ApplicationInformation appInfo : appInfos) {
            sb.append(appInfo.toSpString());
            sb.append(",");
        }

        getInstance(context).writePreference(key, sb.toString());
    }

    public List<ApplicationInformation> getAppInfos(Context context,
                                                    String key) {
        String listSerialized = getInstance(context).readPreference(key);

        if (TextUtils.isEmpty(listSerialized)) {
            return new ArrayList<>();
        }

        // Splits on the two characters ")" and "," and then deletes every "(". If items were
        // written as "(a)" and "(b)", the stored "(a),(b)," splits into "(a" and "(b", split
        // dropping the trailing empty piece, and yields "a" and "b"; a "(" inside an item's own
        // text is removed as well.
        String[] listFetched = listSerialized.split("\\),");

        List<ApplicationInformation> appInfos = new ArrayList<>();

        for (String anItem : listFetched) {
            if (anItem != null) {
                anItem = anItem.replace("(", "");
                appInfos.add(ApplicationInformation.fromString(anItem));
            }
        }
        return appInfos;
    }

    /**
     * Preference key names; lock settings share a "lock:" prefix, and the constructor declares and
     * throws a checked InstantiationException so no instance is made.
     */
    public static abstract class Keys {

        public static final String ALREADY_OPTIMIZED_APPS_RAM = "already_opt_apps_ram";
        public static final String ALREADY_OPTIMIZED_APPS_GAME = "already_opt_apps_cpu";

        public static final String LAST_JUNK_CLEANED_TIME = "last_junk_cleaned_time";
        public static final String LAST_BATTERY_OPTIMIZE_TIME = "last_battery_opt_time";
        public static final String LAST_COLLING_OPTIMIZE_TIME = "last_cooling_opt_time";
        public static final String LAST_REFRESH_TIME = "last_refresh_time";
        public static final String PIN_LOCK = "pin_lock";
        public static final String NOTIFICATION_CLEAR = "notification";
        public static final String LAST_GAME_BOOST_TIME = "last_game_boost";
        public static final String RAM_USAGE = "ram_usage";
        public static final String LAST_BOOST_TIME = "last_boost_time";
        public static final String REMAINING_HRS = "remaining_hrs";
        public static final String REMAINING_MIN = "remaining_min";
        public static final String LAST_REMAINING_TIME_RECORDED_AT = "last_remaining_time_recorded_at";
        public static final String CLEAN_JUNK_SIZE = "clean_junk_size";
        public static final String LOCK_ENABLED = "lock:enable";
        public static final String LOCK_TYPE = "lock:type";
        public static final String LOCK_TYPE_SHOWN = "lock:type_selection_shown";
        public static final String LOCK_TYPE_PATTERN_SECRET = "lock:type_pattern_secret";
        public static final String LOCK_TYPE_PIN_SECRET = "lock:type_pin_secret";

        private Keys() throws InstantiationException {
            super();
            throw new InstantiationException("Cannot instantiate");
        }
    }
}
