/*
 * Either resets the license state at once or defers the reset by means of a flag file named
 * update_license in the app's files directory.
 */
package com.norsavia.license;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class UpdateLicenseFiles {

    private static final String UPDATE_FILE_NAME = "update_license";

    private static final String TAG = UpdateLicenseFiles.class.getSimpleName();

    private UpdateLicenseFiles() {
    }

    /**
     * Resets the license state right away, or creates a flag file so that
     * the reset happens later in {@link #deleteUpdateFlag(Context)}.
     */
    public static void handleUpdateFlag(Context context, boolean isCreate) {
        // A false isCreate only creates the flag file; an IOException is swallowed, so the flag
        // may be absent and no deferred reset happens.
        if (!isCreate) {
            File file = new File(context.getFilesDir(), UPDATE_FILE_NAME);
            try {
                file.createNewFile();
            } catch (IOException e) {
                // ignored
            }
        } else {
            LicenseManager.getInstance().resetState();
        }
    }

    public static void deleteUpdateFlag(Context context) {
        File file = new File(context.getFilesDir(), UPDATE_FILE_NAME);
        // The reset runs before the delete, so if resetState throws, the flag stays and the reset
        // is tried again on the next call; both paths need LicenseManager to be initialized.
        if (file.exists()) {
            LicenseManager.getInstance().resetState();
            file.delete();
        }
    }
}
