package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import de.blinkt.openvpn.VpnProfile;

/**
 * Stand-in for the OpenVPN library's profile store (ics-openvpn, not served): each profile is a file
 * "&lt;uuid&gt;.vp" in the app's files folder, and the preferences file "VPNList" lists their uuids.
 * Each instance reads the store when it is made.
 */
public class ProfileManager {
    private static final String PREFS = "VPNList";
    private static final String KEY_UUIDS = "vpnlist";

    private final Map<String, VpnProfile> mProfiles = new LinkedHashMap<>();

    private ProfileManager(Context context) {
        for (String uuid : list(context)) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(context, uuid)))) {
                mProfiles.put(uuid, (VpnProfile) in.readObject());
            } catch (IOException | ClassNotFoundException unreadable) {
                // a profile whose file is gone or damaged is left out
            }
        }
    }

    public static ProfileManager getInstance(Context context) {
        return new ProfileManager(context);
    }

    public static VpnProfile get(Context context, String uuid) {
        return getInstance(context).mProfiles.get(uuid);
    }

    public Collection<VpnProfile> getProfiles() {
        return mProfiles.values();
    }

    public VpnProfile getProfileByName(String name) {
        for (VpnProfile profile : mProfiles.values()) {
            if (profile.mName.equals(name)) {
                return profile;
            }
        }
        return null;
    }

    public void addProfile(VpnProfile profile) {
        mProfiles.put(profile.getUUIDString(), profile);
    }

    public void saveProfile(Context context, VpnProfile profile) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, profile.getUUIDString())))) {
            out.writeObject(profile);
        } catch (IOException e) {
            throw new IllegalStateException("Profile not saved", e);
        }
    }

    public void saveProfileList(Context context) {
        prefs(context).edit().putStringSet(KEY_UUIDS, new HashSet<>(mProfiles.keySet())).apply();
    }

    public void removeProfile(Context context, VpnProfile profile) {
        if (profile == null) {
            return;
        }
        mProfiles.remove(profile.getUUIDString());
        file(context, profile.getUUIDString()).delete();
        Set<String> uuids = list(context);
        uuids.remove(profile.getUUIDString());
        prefs(context).edit().putStringSet(KEY_UUIDS, uuids).apply();
    }

    private static Set<String> list(Context context) {
        return new HashSet<>(prefs(context).getStringSet(KEY_UUIDS, new HashSet<String>()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File file(Context context, String uuid) {
        return new File(context.getFilesDir(), uuid + ".vp");
    }
}
