/*
 * Wraps the private SharedPreferences file named "br.com.fs.fslogin". Writes use apply(), so
 * memory updates at once while disk is written asynchronously, with no failure reported.
 * getBoolean returns false for a missing key, and every method synchronizes on the instance.
 */
package br.com.fs.fslogin.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class SharedPrefs {

    private SharedPreferences prefs;

    public SharedPrefs(@NonNull Context context) {
        this.prefs = context.getSharedPreferences("br.com.fs.fslogin", Context.MODE_PRIVATE);
    }

    public synchronized final void putBoolean(@NonNull String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public synchronized final void putString(@NonNull String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public synchronized final boolean getBoolean(@NonNull String key) {
        return prefs != null && prefs.getBoolean(key, false);
    }
}
