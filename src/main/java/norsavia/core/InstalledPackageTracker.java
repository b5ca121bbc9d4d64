package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps installed package names current and notifies the listener after each broadcast. The set is
 * synchronized because tasks write it while refreshServiceInfo reads it.
 */
final class InstalledPackageTracker extends BroadcastReceiver {
    @NonNull
    final Set<String> installedPackages = Collections.synchronizedSet(new HashSet<String>());
    @NonNull
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    @Nullable
    final norsavia.core.PackageChangeListener listener;

    InstalledPackageTracker(@Nullable final norsavia.core.PackageChangeListener listener) {
        this.listener = listener;
    }


    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        final Uri data = intent.getData();
        // Updates run one at a time on a background thread, in arrival order.
        executor.execute(new PackageChangeTask(this, data, action));
    }

    final void registerPackageReceiver(@NonNull final Context context) {
        final PackageManager pm = context.getPackageManager();
        // Starts from a full snapshot, then package broadcasts adjust it.
        for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
            installedPackages.add(ai.packageName);
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI and only match with this data scheme.
        filter.addDataScheme("package");
        context.getApplicationContext().registerReceiver(this, filter);
    }

}
