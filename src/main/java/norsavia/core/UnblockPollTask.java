package norsavia.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.norsavia.antivirus.AppUninstallingHandler;
import com.norsavia.shared.PackageIntents;
import com.norsavia.shared.SdkUtils;
import com.norsavia.shared.cellmon.FakeActivity;

/**
 * A background task awaits for target package's uninstallation.
 */
final class UnblockPollTask implements Runnable {

    private AntivirusImpl service;
    private boolean finished;
    private String targetPackage;
    private boolean isActivityMode;
    private Activity activity;
    final AppUninstallingHandler handler;

    /**
     * When finished is true, run does one kill-and-sleep round and stops.
     */
    UnblockPollTask(AntivirusImpl service, boolean finished, String targetPackage, boolean isActivityMode, Activity activity, AppUninstallingHandler handler) {
        this.service = service;
        this.finished = finished;
        this.targetPackage = targetPackage;
        this.isActivityMode = isActivityMode;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        long startTime = SystemClock.elapsedRealtime();
        Intent intent;
        boolean map = this.finished;
        boolean activityMode = this.isActivityMode;
        AntivirusImpl owner = this.service;
        String packageName = this.targetPackage;
        boolean blockDisabled;

        // Each round kills the target's background process, then waits 400 ms before checking
        // again.
        do {
            owner.killBackgroundProcess(packageName);

            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
            }

            if (map) {
                break;
            }

            if (activityMode) {
                // In activity mode the task is done once the component no longer resolves.
                if (PackageIntents.findComponent(owner.appContext, packageName) == null) {
                    map = true;
                    break;
                } else {
                    Activity activityHost;
                    // On API 21 and later the held activity builds the intent.
                    if (AntivirusImpl.apiAtLeast21) {
                        activityHost = activity;
                        intent = FakeActivity.createPermissionIntent(activityHost, packageName);
                    } else {
                        intent = PackageIntents.createIntent(owner.appContext, packageName);
                    }
                }
            } else {
                // In package mode the loop ends as soon as the package is gone.
                if (SdkUtils.isPackageExisted(owner.appContext, packageName)) {
                    intent = AntivirusImpl.createUninstallIntent(packageName);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                } else {
                    break;
                }
            }

            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            );

            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ActivityLauncher.tryStartActivity(owner.appContext, intent);

            blockDisabled = handler != null && handler.isBlockDisabled();
        } while (!AntivirusImpl.apiAtLeast23 && !blockDisabled
            && (SystemClock.elapsedRealtime() - startTime) < owner.uninstallProtectionTime);

        // A completed activity-mode run goes on with a plain uninstall of the package (its poll
        // task takes over) and does not hide the dialog.
        boolean removeTask = true;
        if (activityMode == true) {
            if (map) {
                owner.uninstallPackage(false, packageName, activity, true);
                removeTask = false;
            }
        }

        // The dialog is hidden only if a handler exists and owner.uninstallHandlerPosted is set.
        if (!(!removeTask || handler == null || !owner.uninstallHandlerPosted)) {
            owner.mainHandler.post(new HideDialogTask(this));
            owner.uninstallHandlerPosted = false;
        }
    }
}
