/*
 * Activity base that wraps Android runtime permissions for its subclasses. hasPermission checks
 * one permission and hasPermissions reports whether every listed permission is granted.
 * requestForPermission hands the request to ActivityCompat. The system's answer comes back through
 * the final onRequestPermissionsResult, which turns the parallel arrays into a
 * permission-to-granted map and passes it, with the same request code, to the abstract
 * onPermissionGrant hook.
 */
package br.com.oblavo.ui;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import br.com.fs.core.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractPermissionActivity extends AbstractActivity {
    private static final String TAG = AbstractPermissionActivity.class.getSimpleName();

    /**
     * Checks if a specific permission is given
     */
    public boolean hasPermission(String permission) {
        return (ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Checks if a list of required permissions are given.
     */
    protected final boolean hasPermissions(List<String> permission) {
        List<String> missingPermissions = new ArrayList<>();
        // Below Marshmallow, permissions are granted at install time, so the method returns true
        // without checking. Example: for [CAMERA, LOCATION] with CAMERA denied, missingPermissions
        // becomes [CAMERA] and the result is false. An empty list gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : permission) {
                if (!hasPermission(p)) {
                    missingPermissions.add(p);
                }
            }
            Logger.debug(TAG, "Mandatory permissions: " + Arrays.toString(missingPermissions.toArray()));
            return missingPermissions.isEmpty();
        }
        Logger.debug(TAG, "SDK int less than Marshmallow");
        return true;
    }

    /**
     * Requests for a set of permissions to be granted by the user
     */
    protected final void requestForPermission(int requestCode, String... permission) {
        // The result is delivered asynchronously to onRequestPermissionsResult; requestCode lets
        // the subclass tell its requests apart.
        ActivityCompat.requestPermissions(this, permission, requestCode);
    }

    /**
     * Final so subclasses cannot bypass the map conversion; they react through onPermissionGrant
     * instead.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        Map<String, Boolean> permissionMap = new HashMap<>();
        // An empty or null grantResults array yields an empty map. A permission listed twice keeps
        // its last result. Example: [CAMERA] with [PERMISSION_GRANTED] gives {CAMERA=true}.
        for (int i = 0; grantResults != null && i < grantResults.length; i++) {
            permissionMap.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        onPermissionGrant(requestCode, permissionMap);
    }

    /**
     * Called once per permission response, with true for each granted entry and false for the
     * rest.
     */
    protected abstract void onPermissionGrant(int requestCode, Map<String, Boolean> permissionMap);

}
