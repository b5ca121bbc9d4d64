/*
 * Wraps one private SharedPreferences file, opened once in the constructor, with typed getters and
 * setters for string, boolean, int and long values. Most methods are synchronized on the instance,
 * and every write goes through apply(), so the in-memory values change at once while saving to
 * disk happens asynchronously. Getters fall back to fixed defaults: null for strings, -1 for ints
 * and longs, and false or true for the two boolean readers.
 */
package br.com.oblavo.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.Map;

public class AppPref {
    private SharedPreferences sharedPreference;

    public AppPref(@NonNull Context context) {

        // MODE_PRIVATE limits the file to this app; every AppPref instance opens the same named
        // file, so instances share their data.
        sharedPreference = context.getSharedPreferences("br.com.fs.vivoprotege", Context.MODE_PRIVATE);
    }

    public final synchronized String getPreference(@NonNull String key) {
        // Null comes back both when there is no store and when the key is missing, so callers
        // cannot tell these cases apart.
        if (sharedPreference == null)
            return null;
        return sharedPreference.getString(key, null);
    }

    /**
     * On Android, putString with a null value removes the key instead of storing a value.
     */
    public final synchronized void setPreference(@NonNull String key, String value) {
        sharedPreference.edit().putString(key, value).apply();
    }

    public final synchronized void setBoolPreference(@NonNull String key, boolean value) {
        sharedPreference.edit().putBoolean(key, value).apply();
    }

    public final synchronized void setIntPreference(@NonNull String key, int value) {
        sharedPreference.edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads as -1, and so does a stored -1, so callers cannot distinguish the two.
     */
    public final int getIntPreference(@NonNull String key) {
        if (sharedPreference == null)
            return -1;
        return sharedPreference.getInt(key, -1);
    }

    /**
     * The value must not be null: it is unboxed for putLong, and a null would throw
     * NullPointerException.
     */
    public final synchronized void setLongPreference(@NonNull String key, Long value) {
        sharedPreference.edit().putLong(key, value).apply();
    }

    public final synchronized long getLongPreference(@NonNull String key) {
        if (sharedPreference == null)
            return -1;
        return sharedPreference.getLong(key, -1);
    }

    public final synchronized boolean getBoolPreference(@NonNull String key) {
        return sharedPreference != null && sharedPreference.getBoolean(key, false);
    }

    /**
     * Works like getBoolPreference, except that a missing key reads as true; with no store it
     * still returns false.
     */
    public final synchronized boolean getBoolFirstPreference(@NonNull String key) {
        return sharedPreference != null && sharedPreference.getBoolean(key, true);
    }

    /**
     * getAll returns every stored entry, including the booleans, ints and longs written by the
     * typed setters. Values read from this map are therefore Strings only if their keys were
     * written with string setters; otherwise reading one as a String throws ClassCastException.
     */
    public final synchronized Map<String, String> getAllPreferences() {

        return (Map<String, String>) sharedPreference.getAll();
    }

    /**
     * All entries go through one editor and a single apply(), so they are written together rather
     * than one save per key.
     */
    public final synchronized void setPreferences(@NonNull Map<String, String> userInfo) {

        SharedPreferences.Editor editor = sharedPreference.edit();

        for (String key : userInfo.keySet())
            editor.putString(key, userInfo.get(key));

        editor.apply();
    }

    /**
     * An absent key is skipped without opening an editor.
     */
    public final synchronized void removePreference(@NonNull String key) {
        if (sharedPreference.contains(key))
            sharedPreference.edit().remove(key).apply();
    }

    /**
     * Clears every key in the file, whichever typed setter wrote it.
     */
    public final synchronized void removeAllPreferences() {
        sharedPreference.edit().clear().apply();
    }
}
