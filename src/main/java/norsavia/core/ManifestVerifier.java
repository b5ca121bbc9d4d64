package norsavia.core;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;

import com.norsavia.AppInstallationReceiver;
import com.norsavia.SdkService;
import com.norsavia.StartReceiver;
import com.norsavia.shared.cellmon.FakeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks that the host app's manifest declares the SDK's service, activity, permissions and
 * receivers.
 */
public final class ManifestVerifier {
    private static final List<Class<? extends Service>> serviceClasses;
    private static final List<Class<? extends Activity>> activityClasses;
    private static final List<String> requiredPermissions;
    private static final Map<Class<? extends BroadcastReceiver>, List<Intent>> receiverIntents;

    static {
        List<Class<? extends Service>> service = new ArrayList<>();
        service.add(SdkService.class);
        serviceClasses = Collections.unmodifiableList(service);

        List<Class<? extends Activity>> activity = new ArrayList<>();
        activity.add(FakeActivity.class);
        activityClasses = Collections.unmodifiableList(activity);

        requiredPermissions = Collections.unmodifiableList(Arrays.asList(Manifest.permission.WAKE_LOCK,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE));

        Map<Class<? extends BroadcastReceiver>, List<Intent>> receiver = new HashMap<>();
        List<Intent> intents = new ArrayList<>();

        intents.add(new Intent("com.avsdk.READY"));
        intents.add(new Intent("com.avsdk.LAUNCH"));
        receiver.put(StartReceiver.class, intents);

        // The package broadcasts carry a package: data URI. Without this data, receivers that
        // filter on that scheme would not resolve.
        Uri uri = Uri.parse("package://");
        intents = new ArrayList<>();

        Intent i = new Intent(Intent.ACTION_PACKAGE_ADDED);
        i.setData(uri);
        intents.add(i);
        i = new Intent(Intent.ACTION_PACKAGE_REPLACED);
        i.setData(uri);
        intents.add(i);
        i = new Intent(Intent.ACTION_PACKAGE_REMOVED);
        i.setData(uri);
        intents.add(i);
        receiver.put(AppInstallationReceiver.class, intents);

        receiverIntents = Collections.unmodifiableMap(receiver);
    }

    public static boolean hasSdkService(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // True only if an explicit intent to SdkService resolves, which means the manifest
        // declares it.
        List<ResolveInfo> resolveServices = packageManager.queryIntentServices(new Intent(context, SdkService.class), PackageManager.MATCH_DEFAULT_ONLY);
        return resolveServices.size() > 0;
    }

    public static boolean isManifestComplete(Context context) {

        String packageName = context.getPackageName();

        new RetryingLoader<>();
        // A retried lookup. If it returns null, all three arrays below stay null.
        PackageInfo manifest = RetryingLoader.retryQuery(context,
                new PackageInfoQuery(packageName, PackageManager.GET_SERVICES
                        | PackageManager.GET_ACTIVITIES
                        | PackageManager.GET_PERMISSIONS));
        ActivityInfo[] activities = null;
        ServiceInfo[] services = null;
        String[] permissions = null;
        if (manifest != null) {
            activities = manifest.activities;
            services = manifest.services;
            permissions = manifest.requestedPermissions;
        }

        int failedCount = 0;

        // A null section is skipped rather than counted as a failure, so a failed lookup still
        // passes these three checks.
        if (activities != null && !allDeclared(activityClasses, activities)) {
            failedCount++;
        }

        if (services != null && !allDeclared(serviceClasses, services)) {
            failedCount++;
        }

        if (permissions != null) {
            List<String> requested = Arrays.asList(permissions);
            boolean isAllPresent = true;

            // Every required permission must be requested. Any number of missing ones adds only
            // one failure.
            for (String permission : requiredPermissions) {
                if (!requested.contains(permission)) {
                    isAllPresent = false;
                }
            }

            if (!isAllPresent) {
                failedCount++;
            }
        }

        new RetryingLoader<>();
        // Each action of each receiver must resolve to that exact receiver class. Every unresolved
        // intent adds one failure.
        for (Map.Entry<Class<? extends BroadcastReceiver>, List<Intent>> entry : receiverIntents.entrySet())
            for (Intent intent : entry.getValue()) {
                boolean accepted = false;
                String cls = entry.getKey().getName();

                List<ResolveInfo> list = RetryingLoader.retryQuery(context, new BroadcastReceiversQuery(intent));
                for (ResolveInfo info : list) {
                    if (info.activityInfo.name.equals(cls)) {
                        accepted = true;
                        break;
                    }
                }

                if (!accepted) {
                    failedCount++;
                }
            }

        // Complete only with zero failures. Which check failed is not reported.
        return failedCount == 0;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when every class name appears among the manifest entries. An empty list of classes
     * gives true.
     */
    private static <T> boolean allDeclared(List<Class<? extends T>> items, PackageItemInfo[] manifestItems) {
        int failedCount = 0;

        for (Class<? extends T> item : items) {
            String itemName = item.getName();

            boolean isDeclared = false;
            for (PackageItemInfo manifestItem : manifestItems) {
                if (itemName.equals(manifestItem.name)) {
                    isDeclared = true;
                    break;
                }
            }

            if (!isDeclared) {
                failedCount++;
            }
        }

        return failedCount == 0;
    }
}
