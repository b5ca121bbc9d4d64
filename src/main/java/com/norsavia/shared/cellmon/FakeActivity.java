package com.norsavia.shared.cellmon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.norsavia.shared.PackageIntents;
import com.norsavia.shared.SdkUtils;

import norsavia.core.ActivityLauncher;
import norsavia.core.IntPairCallback;

/**
 * Launches a settings or uninstall screen for result, then finishes and passes the request code
 * and result code to the static callback.
 */
public class FakeActivity extends Activity {
    private static final String TAG = FakeActivity.class.getSimpleName();

    private static final String PARAM_MODE = "PARAM_MODE";
    private static final String PACKAGE_NAME = "PACKAGE_NAME";

    private static final int MODE_UNINSTALL = 2;
    private static final int MODE_AUTOSTART = 1;
    private static final int LOCAL_AUTOSTART = 102;
    private static final int LOCAL_UNINSTALL = 103;

    public static Intent createUninstallIntent(Context ctx, String appPackage) {
        final Intent i = new Intent(ctx, FakeActivity.class);
        i.putExtra(PARAM_MODE, MODE_UNINSTALL);
        i.putExtra(PACKAGE_NAME, appPackage);
        // NEW_TASK lets callers start this activity from a non-activity context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    public static Intent createPermissionIntent(Context ctx, String appPackage) {
        final Intent i = new Intent(ctx, FakeActivity.class);
        i.putExtra(PARAM_MODE, MODE_AUTOSTART);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(PACKAGE_NAME, appPackage);
        return i;
    }

    private static void applyIntentFlags(final Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    private static void checkPackageName(final String packageName) {
        if (packageName == null) {
            throw new IllegalArgumentException("packageName must be specified");
        }
    }

    /**
     * Static, so one callback serves every instance; a later setCallback replaces the earlier one.
     */
    private static IntPairCallback callback;

    public static void setCallback(final IntPairCallback callback) {
        FakeActivity.callback = callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Also called directly with RESULT_CANCELED when nothing could be launched, so the
        // callback hears of those failures as well.
        finish();
        if (callback != null) {
            callback.onValues(requestCode, resultCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing or unknown mode (default 0) only finishes.
        final int mode = getIntent().getIntExtra(PARAM_MODE, /* default */ 0);
        final String packageName = getIntent().getStringExtra(PACKAGE_NAME);

        switch (mode) {
            case MODE_AUTOSTART: {
                checkPackageName(packageName);
                final String definedActivity = PackageIntents.queryPermissionActivity(this, packageName);
                // With no permission activity for the package, the activity finishes without
                // calling the callback.
                if (definedActivity == null) {
                    finish();
                } else {
                    Intent startActivity = PackageIntents.createAppSettingsIntent(this, packageName);
                    applyIntentFlags(startActivity);
                    if (!ActivityLauncher.tryStartActivityForResult(this,
                            startActivity, LOCAL_AUTOSTART)) {
                        // If the app settings screen cannot be started, the fallback is tried. If
                        // that fails too, RESULT_CANCELED is reported.
                        Intent fallback = PackageIntents.createFallbackIntent();
                        applyIntentFlags(fallback);
                        if (!ActivityLauncher.tryStartActivityForResult(this, fallback, LOCAL_AUTOSTART)) {
                            onActivityResult(LOCAL_AUTOSTART, RESULT_CANCELED, null);
                        }
                    }
                }
            }
            break;

            case MODE_UNINSTALL:
                checkPackageName(packageName);
                // If the package is not installed, nothing is launched and finish is not called
                // here.
                if (SdkUtils.isPackageExisted(this, packageName)) {
                    final Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                    // EXTRA_RETURN_RESULT asks the uninstaller to deliver its outcome to
                    // onActivityResult.
                    uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    uninstallIntent.setData(Uri.fromParts("package", packageName, null));
                    if (!ActivityLauncher.tryStartActivityForResult(this, uninstallIntent, LOCAL_UNINSTALL)) {
                        onActivityResult(LOCAL_UNINSTALL, RESULT_CANCELED, null);
                    }
                }
                break;

            default:
                finish();
        }
    }
}
