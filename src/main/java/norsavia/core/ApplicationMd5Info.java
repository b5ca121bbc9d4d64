/*
 * Supplies the MD5 digest of the app's own installed package file.
 */
package norsavia.core;

import android.content.Context;

import com.dorrarex.components.utils.HashUtils;
import com.norsavia.utils.ApplicationInfo;

public final class ApplicationMd5Info implements ApplicationInfo {
    private final Context context;

    public ApplicationMd5Info(Context context) {
        // Keeps only the application context, so the instance does not hold on to a short-lived
        // context such as an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public final byte[] getApplicationMd5() {
        return HashUtils.getFileMd5(this.context.getApplicationInfo().publicSourceDir);
    }
}
