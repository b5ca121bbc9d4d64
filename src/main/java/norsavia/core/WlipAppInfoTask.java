/*
 * Gathers data on one installed package and records it twice. First it reports through Wlip, built
 * on the native handle, with the caller's verdict, the trust scenario and the
 * GoogleSafetyNetWrapper result. Then it adds an entry to WlipsAppInfo storage with two hashes,
 * status flags and a permission mask. The package is looked up by the packageName field, while the
 * device-admin and default-SMS checks use the package name of the AppPackageInfo field. The work
 * runs on whichever thread calls run.
 */
package norsavia.core;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Telephony;

import com.dorrarex.components.statistics.popularity.GoogleSafetyNetInfo;
import com.dorrarex.components.statistics.popularity.Wlip;
import com.dorrarex.components.statistics.popularity.WlipTrustScenario;
import com.dorrarex.components.statistics.popularity.WlipVerdict;
import com.evvania.ksn.locator.ServiceLocator;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.internal.GoogleSafetyNetWrapper;
import com.norsavia.popularity.WlipsAppInfo;
import com.norsavia.shared.SdkUtils;

import java.util.List;

public class WlipAppInfoTask implements Runnable {
    private final Context context;
    private final SettingsStore storage;

    private final String packageName;
    private final WlipVerdict verdict;
    private final WlipTrustScenario scenario;
    private final AppPackageInfo appInfo;
    public WlipAppInfoTask(Context context, SettingsStore storage, String packageName, WlipVerdict verdict, WlipTrustScenario scenario, AppPackageInfo appInfo) {
        this.context = context;
        this.storage = storage;
        this.packageName = packageName;
        this.verdict = verdict;
        this.scenario = scenario;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        // A missing package or a null hash pair from Helpers.fetchKeyPair ends the task silently,
        // with nothing reported or stored.
        PackageInfo packageInfo = SdkUtils.getPackageInfoWithSignatures(this.context, this.packageName);
        if (packageInfo != null) {
        // This local ApplicationInfo shadows the appInfo field; this.appInfo below is the
        // AppPackageInfo given to the constructor.
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        BytePair keyPair = Helpers.fetchKeyPair(appInfo.sourceDir);
        if (keyPair != null) {
        byte[] md5Hash = keyPair.first;
        byte[] sha1Hash = keyPair.second;
        Wlip wlip = new Wlip(ServiceLocator.getInstance().nativeHandle);
        GoogleSafetyNetInfo googleSafetyNetInfo = GoogleSafetyNetWrapper.getInstance().verifyApp(packageInfo);
        wlip.report(this.context, packageInfo, md5Hash, sha1Hash, this.verdict, this.scenario, googleSafetyNetInfo);
        // Flag bit 1 is ApplicationInfo.FLAG_SYSTEM; bit 128 is what gets recorded as
        // isPersistent.
        boolean isSystem = (appInfo.flags & 1) != 0;
        boolean isPersistent = (appInfo.flags & 128) != 0;
        // Ends true only in two cases: an active admin's package matches, or getActiveAdmins
        // returns null and isAdminActive accepts a ComponentName built from the application
        // context and the package name. A null SDK context gives false.
        boolean hasDeviceAdminPermission = true;
        Context adminContext = NorsaViaImpl.getInstance().getContext();
        if (adminContext != null) {
            String adminPackageName = this.appInfo.packageName;
            if (adminContext != null) {
                DevicePolicyManager devicePolicyManager = (DevicePolicyManager) adminContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
                List<ComponentName> activeAdmins = devicePolicyManager.getActiveAdmins();
                if (activeAdmins != null) {
                    hasDeviceAdminPermission = false;
                    for (int i = 0; i < activeAdmins.size(); i++) {
                        // Stops at the first active admin whose package name equals the target.
                        hasDeviceAdminPermission |= activeAdmins.get(i).getPackageName().equals(adminPackageName);
                        if (hasDeviceAdminPermission) {
                            break;
                        }
                    }
                } else {
                    ComponentName adminComponent = new ComponentName(adminContext.getApplicationContext(), adminPackageName);
                    if (devicePolicyManager == null || !devicePolicyManager.isAdminActive(adminComponent)) {
                        hasDeviceAdminPermission = false;
                    }
                }
            } else {
                hasDeviceAdminPermission = false;
            }
        } else {
            hasDeviceAdminPermission = false;
        }
        Context smsContext = NorsaViaImpl.getInstance().getContext();
        boolean isDefaultSmsApp;
        if (smsContext != null) {
            String smsPackageName = this.appInfo.packageName;
            String defaultSmsPackage;
            // Telephony.Sms.getDefaultSmsPackage exists from KITKAT on; earlier releases and a
            // null default count as not the SMS app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(smsContext)) != null) {
                isDefaultSmsApp = defaultSmsPackage.equals(smsPackageName);
            } else {
                isDefaultSmsApp = false;
            }
        } else {
            isDefaultSmsApp = false;
        }
        Context accessibilityContext = NorsaViaImpl.getInstance().getContext();
        // This call takes only a context, no package name.
        boolean isAccessibilityEnabled = accessibilityContext != null ? AppPackageInfo.isAccessibilityEnabled(accessibilityContext) : false;
        long permissionMask = PermissionMask.getPermissionMask(new PackagePermissionChecker(this.appInfo));
        // The hash pair is stored in the same order it was passed to wlip.report: first, then
        // second.
        WlipsAppInfo.addPackage(this.storage, md5Hash, sha1Hash, isSystem, isPersistent, hasDeviceAdminPermission, isDefaultSmsApp, isAccessibilityEnabled, permissionMask);
        }
        }
        }
}
