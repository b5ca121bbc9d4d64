package norsavia.core;

import android.content.ComponentName;
import android.os.SystemClock;

import com.norsavia.shared.PackageIntents;
import com.norsavia.shared.cellmon.FakeActivity;

/**
 * Waits for the named component to disappear, then opens the uninstall screen for that package.
 */
final class ActivityWaiter implements Runnable {

    private String activityName;
    private ComponentName component;
    private AntivirusImpl service;

    ActivityWaiter(AntivirusImpl owner, ComponentName component, String packageName) {
        service = owner;
        this.component = component;
        activityName = packageName;
    }

    @Override
    public final void run() {
        long startTime = SystemClock.elapsedRealtime();

        ComponentName component = this.component;
        // Polls every 500 ms until the component no longer resolves or uninstallProtectionTime has
        // passed. Elapsed realtime ignores wall clock changes.
        while (
            component != null
                && SystemClock.elapsedRealtime() - startTime < service.uninstallProtectionTime
        ) {
            try {
                Thread.sleep(500);
                component = PackageIntents.findComponent(service.appContext, activityName);
            }
            catch (InterruptedException ignored) {
            }
        }

        // After a timeout with the component still present, nothing is launched.
        if (component == null) {
            ActivityLauncher.tryStartActivity(
                service.appContext,
                FakeActivity.createUninstallIntent(service.appContext, activityName)
            );
        }
    }
}
