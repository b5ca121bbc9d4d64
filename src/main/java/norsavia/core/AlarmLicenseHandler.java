/*
 * Handles alarm intents. For the license-check action it asks UpdateLicenseFiles to process its
 * update flag, passing whether the NorsaViaBase singleton is initialized. Any other action is
 * ignored.
 */
package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.norsavia.AlarmReceiver;
import com.norsavia.license.UpdateLicenseFiles;


public final class AlarmLicenseHandler implements AlarmIntentHandler {
    @Override
    public final void handleIntent(@NonNull Context context, @NonNull Intent intent) {
        if ("com.norsavia.ACTION_ALARM_LICENSE_CHECK".equals(intent.getAction())) {
            UpdateLicenseFiles.handleUpdateFlag(context, NorsaViaBase.getInstance().initialized);
        }
    }
}
