package br.com.oblavo.android.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import br.com.oblavo.appfilter.ApplicationFilter;
import br.com.oblavo.ui.models.AppPermissionInfo;
import br.com.oblavo.ui.models.InstalledPackageInfo;

/** The installed-app loader lists launchable apps with their permissions for app privacy; the filter drops
 * the white-listed packages. */
@RunWith(RobolectricTestRunner.class)
public class InstalledAppsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager packages = shadowOf(context.getPackageManager());

    @Test
    public void loaderListsLaunchableAppsWithTheirStrongestPermissionLevel() {
        permission("com.example.READ_SECRETS", PermissionInfo.PROTECTION_DANGEROUS);
        permission("com.example.PING", PermissionInfo.PROTECTION_NORMAL);
        permission("com.example.SIGNED", PermissionInfo.PROTECTION_SIGNATURE);
        install("com.example.camera", true, "com.example.PING", "com.example.READ_SECRETS");
        install("com.example.vault", true, "com.example.READ_SECRETS", "com.example.SIGNED", "com.example.PING");
        install("com.example.quiet", true);
        install("com.example.background", false, "com.example.READ_SECRETS");

        Map<String, InstalledPackageInfo> listed = new HashMap<>();
        for (InstalledPackageInfo info : new PackageInfoLoader(context).loadInBackground()) {
            listed.put(info.getPackageName(), info);
        }

        assertFalse("not launchable", listed.containsKey("com.example.background"));
        InstalledPackageInfo camera = listed.get("com.example.camera");
        assertEquals("com.example.camera label", camera.getLabel());
        List<String> names = new ArrayList<>();
        for (AppPermissionInfo permission : camera.getPermissionInfoList()) {
            names.add(permission.getId());
        }
        assertEquals(Arrays.asList("com.example.PING", "com.example.READ_SECRETS"), names);
        assertEquals(PermissionInfo.PROTECTION_DANGEROUS, camera.getProtectionLevel());
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, listed.get("com.example.vault").getProtectionLevel());
        InstalledPackageInfo quiet = listed.get("com.example.quiet");
        assertTrue(quiet.getPermissionInfoList().isEmpty());
        assertEquals(PermissionInfo.PROTECTION_NORMAL, quiet.getProtectionLevel());
    }

    @Test
    public void anUndefinedPermissionIsSkippedAndTheLaterOnesStillCount() {
        permission("com.example.READ_SECRETS", PermissionInfo.PROTECTION_DANGEROUS);
        install("com.example.maps", true, "com.example.NOT_DEFINED", "com.example.READ_SECRETS");

        for (InstalledPackageInfo info : new PackageInfoLoader(context).loadInBackground()) {
            if (info.getPackageName().equals("com.example.maps")) {
                assertEquals(PermissionInfo.PROTECTION_DANGEROUS, info.getProtectionLevel());
                assertEquals("com.example.READ_SECRETS", info.getPermissionInfoList().get(0).getId());
                return;
            }
        }
        fail("com.example.maps not listed");
    }

    @Test
    public void filterDropsWhiteListedPackagesOnly() {
        List<String> names = new ArrayList<>(Arrays.asList("br.com.oblavo", "com.example.camera", "com.android.systemui"));
        ApplicationFilter filter = new ApplicationFilter(new WeakReference<>(context));

        filter.filterApps(names);

        assertEquals(Arrays.asList("com.example.camera"), names);
        assertTrue(filter.isAppToBeExcluded("br.com.oblavo"));
        assertFalse(filter.isAppToBeExcluded("BR.COM.OBLAVO"));
    }

    private void permission(String name, int level) {
        PermissionInfo info = new PermissionInfo();
        info.name = name;
        info.packageName = "android";
        info.protectionLevel = level;
        packages.addPermissionInfo(info);
    }

    private void install(String name, boolean launchable, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.name = name + " label";
        info.applicationInfo.nonLocalizedLabel = name + " label";
        info.requestedPermissions = permissions.length == 0 ? null : permissions;
        packages.installPackage(info);
        if (launchable) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(name);
            ResolveInfo resolve = new ResolveInfo();
            resolve.activityInfo = new ActivityInfo();
            resolve.activityInfo.packageName = name;
            resolve.activityInfo.name = name + ".Main";
            resolve.activityInfo.applicationInfo = info.applicationInfo;
            packages.addResolveInfoForIntent(launcher, resolve);
        }
    }
}
