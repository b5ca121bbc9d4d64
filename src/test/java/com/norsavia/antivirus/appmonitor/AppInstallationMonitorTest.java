package com.norsavia.antivirus.appmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.evvania.ksn.locator.ServiceLocator;
import com.norsavia.AppInstallationReceiver;
import com.norsavia.SdkStateByHand;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.remoting.EngineStarter;
import com.norsavia.shared.NativeLibrariesManagerFactory;

import java.util.Collections;

import norsavia.core.AppPreferences;
import norsavia.core.ComponentPaths;
import norsavia.core.LicenseSettingsStore;
import norsavia.core.LocalSocketTransportFactory;
import norsavia.core.NativePathInfo;
import norsavia.core.SchedulerPool;
import norsavia.core.UpdateEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 6, app installation monitor, behind the licence check (a package event is handled only once the antivirus
 * is initialised, after its licence check): an app installed while the monitor is off reaches the missed list,
 * through the package receiver, the cloud reputation service's app list (engine stand-in) and the monitor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppInstallationMonitorTest {

    @Test
    public void appInstalledWhileOffIsMissed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the SDK's state as its start and initAntivirus set it
        context.getApplicationInfo().nativeLibraryDir = context.getFilesDir().getPath();
        UpdateEnvironment.setBasesPath(context.getFilesDir().getPath());
        ComponentPaths.instance = new ComponentPaths(new String[] {"", "local", "bases", "data"});
        LicenseSettingsStore.init(SdkStateByHand.nothingStored());
        AppPreferences.instance = new AppPreferences(SdkStateByHand.config());
        NativeLibrariesManagerFactory.setManager(NativeLibrariesManagerFactory.createManager(null));
        new EngineStarter().start("engine", 0);
        ServiceLocator.createInstance();
        Object antivirus = AntivirusInstance.getInstance();
        SdkStateByHand.set(antivirus, "appContext", context);
        SdkStateByHand.set(antivirus, "basesHandle", new LocalSocketTransportFactory());
        SdkStateByHand.set(antivirus, "dataPaths", new NativePathInfo(context));
        SdkStateByHand.set(antivirus, "initialized", true);

        AppInstallationMonitor monitor = new AppInstallationMonitor(context);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.newapp";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.sourceDir = context.getFilesDir() + "/newapp.apk";
        app.applicationInfo.publicSourceDir = app.applicationInfo.sourceDir;
        shadowOf(context.getPackageManager()).installPackage(app);

        new AppInstallationReceiver().onReceive(context,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.packageName)));
        // the change task runs on the SDK's one-thread scheduler
        SchedulerPool.getExecutor().submit(() -> { }).get();

        assertTrue(!monitor.isEnabled());
        assertEquals(Collections.singletonList(app.packageName), monitor.getMissedPackagesList());
        monitor.resetMissedPackagesList();
        assertTrue(monitor.getMissedPackagesList().isEmpty());
    }
}
