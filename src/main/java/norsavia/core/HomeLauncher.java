package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Sends the user home, brings this app back to front, then opens uninstall for the target package.
 */
final class HomeLauncher implements Runnable {

    private String targetPackage;
    private AntivirusImpl service;

    HomeLauncher(AntivirusImpl owner, String targetPackage) {
        service = owner;
        this.targetPackage = targetPackage;
    }

    @Override
    public final void run() {
        try {
            // The 1000 ms and 300 ms pauses space out the three launches. Interrupts only shorten
            // them.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }

        Context context;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.tryStartActivity(service.appContext, intent);

        context = service.appContext;
        // Assumes this app has a launch activity; getLaunchIntentForPackage returns null
        // otherwise.
        intent = service.appContext
            .getPackageManager()
            .getLaunchIntentForPackage(service.appContext.getPackageName());
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY |
            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        );
        ActivityLauncher.tryStartActivity(context, intent);

        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }

        intent = AntivirusImpl.createUninstallIntent(targetPackage);
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY |
            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        );
        // CLEAR_TASK is added only on KitKat and earlier.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityLauncher.tryStartActivity(service.appContext, intent);
    }
}
