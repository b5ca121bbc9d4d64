/*
 * Reads the private mInfo field of AccessibilityService by reflection and returns it as the
 * service's AccessibilityServiceInfo, or null if the field is missing, inaccessible or the read
 * fails.
 */
package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;

import java.lang.reflect.Field;

public final class AccessibilityServiceInfoReader {
    private static final String TAG = AccessibilityServiceInfoReader.class.getSimpleName();

    private AccessibilityServiceInfoReader() {

    }

    public static AccessibilityServiceInfo getServiceInfo(AccessibilityService service) {
        try {
            // The field is looked up on AccessibilityService itself, so instances of any subclass
            // are read the same way.
            final Field mInfoField = AccessibilityService.class.getDeclaredField("mInfo");
            mInfoField.setAccessible(true);
            return (AccessibilityServiceInfo) mInfoField.get(service);
        } catch (final Exception e) {
            return null;
        }
    }
}
