package de.blinkt.openvpn.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the OpenVPN library's list of apps allowed to control it (ics-openvpn, not served),
 * kept in the preferences file "allowed_apps".
 */
public class ExternalAppDatabase {
    private static final String KEY_APPS = "allowed_apps";
    private final SharedPreferences mPreferences;

    public ExternalAppDatabase(Context context) {
        mPreferences = context.getSharedPreferences(KEY_APPS, Context.MODE_PRIVATE);
    }

    public boolean checkRemoteActionPermission(String packageName) {
        return mPreferences.getStringSet(KEY_APPS, new HashSet<String>()).contains(packageName);
    }

    public void addApp(String packageName) {
        Set<String> apps = new HashSet<>(mPreferences.getStringSet(KEY_APPS, new HashSet<String>()));
        apps.add(packageName);
        mPreferences.edit().putStringSet(KEY_APPS, apps).apply();
    }
}
