/*
 * Encodes which of a fixed set of Android runtime permissions are granted as a bitmask, with each
 * permission mapped to its own single bit. getPermissionMask asks the supplied checker about every
 * mapped permission and ORs together the bits of those granted.
 */
package norsavia.core;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

import static android.Manifest.permission.*;

@SuppressLint("InlinedApi")
public final class PermissionMask {
    /**
     * Twenty-four permissions occupy bits 0 through 23. Changing an entry's value changes what any
     * existing mask means.
     */
    private static final Map<String, Long> permissionFlags;

    static {
        final Map<String, Long> flags = new HashMap<String, Long>(23);
        flags.put(READ_CALENDAR, 0x1L);
        flags.put(WRITE_CALENDAR, 0x2L);

        flags.put(CAMERA, 0x4L);

        flags.put(READ_CONTACTS, 0x8L);
        flags.put(WRITE_CONTACTS, 0x10L);
        flags.put(GET_ACCOUNTS, 0x20L);

        flags.put(ACCESS_FINE_LOCATION, 0x40L);
        flags.put(ACCESS_COARSE_LOCATION, 0x80L);

        flags.put(RECORD_AUDIO, 0x100L);

        flags.put(READ_PHONE_STATE, 0x200L);
        flags.put(CALL_PHONE, 0x400L);
        flags.put(READ_CALL_LOG, 0x800L);
        flags.put(WRITE_CALL_LOG, 0x1000L);
        flags.put(ADD_VOICEMAIL, 0x2000L);
        flags.put(USE_SIP, 0x4000L);
        flags.put(PROCESS_OUTGOING_CALLS, 0x8000L);

        flags.put(BODY_SENSORS, 0x10000L);

        flags.put(SEND_SMS, 0x20000L);
        flags.put(RECEIVE_SMS, 0x40000L);
        flags.put(READ_SMS, 0x80000L);
        flags.put(RECEIVE_WAP_PUSH, 0x100000L);
        flags.put(RECEIVE_MMS, 0x200000L);

        flags.put(READ_EXTERNAL_STORAGE, 0x400000L);
        flags.put(WRITE_EXTERNAL_STORAGE, 0x800000L);

        permissionFlags = flags;
    }

    public static long getPermissionMask(PermissionChecker permissionChecker) {
        long permissionMask = 0;
        for (Map.Entry<String, Long> entry : permissionFlags.entrySet()) {
            if (permissionChecker.hasPermission(entry.getKey())) {
                // For example, if only CAMERA and RECORD_AUDIO are granted, the mask is 0x4 |
                // 0x100 = 0x104.
                permissionMask |= entry.getValue();
            }
        }

        return permissionMask;
    }
}
