package fs.security.vpn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file of the VPN client. Its Editor stores each change as it is made, so
 * callers never call apply or commit.
 */
public class SharedPreferencesUtils {
    private final SharedPreferences mPreferences;

    public SharedPreferencesUtils(Context context, String fileName) {
        mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public Editor edit() {
        return new Editor(mPreferences);
    }

    public static class Editor {
        private final SharedPreferences mPreferences;

        Editor(SharedPreferences preferences) {
            mPreferences = preferences;
        }

        public Editor putString(String key, String value) {
            mPreferences.edit().putString(key, value).apply();
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            mPreferences.edit().putBoolean(key, value).apply();
            return this;
        }

        public Editor remove(String key) {
            mPreferences.edit().remove(key).apply();
            return this;
        }

        public Editor clear() {
            mPreferences.edit().clear().apply();
            return this;
        }
    }
}
