package br.com.fs.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import br.com.fs.guard.utils.SystemVerifier;

/** The system verifier the scan listener and the host's orchestrator ask before reporting a threat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemVerifierTest {

    private static void install(Application app, String pkg, int flags, String sourceDir) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        info.flags = flags;
        info.sourceDir = sourceDir;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
    }

    @Test
    public void systemAppsWhiteListAndPathsAreTold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.vendor.dialer", ApplicationInfo.FLAG_SYSTEM, "/system/app/dialer.apk");
        install(app, "com.user.game", 0, "/data/app/game.apk");

        assertTrue(SystemVerifier.Companion.isSystemApplication(app, "com.vendor.dialer"));
        assertFalse(SystemVerifier.Companion.isSystemApplication(app, "com.user.game"));
        assertFalse(SystemVerifier.Companion.isSystemApplication(app, "not.installed"));

        // white_list_application: the lookup sorts the list first, so every entry is found, whatever its place
        for (String pkg : app.getResources().getStringArray(br.com.oblavo.R.array.white_list_application)) {
            assertTrue(pkg, SystemVerifier.Companion.isAppToBeExcluded(app, pkg));
        }
        assertFalse(SystemVerifier.Companion.isAppToBeExcluded(app, "com.user.game"));

        File file = File.createTempFile("threat", ".apk");
        assertEquals(file.getPath(), SystemVerifier.Companion.getFullPath(app, file.getPath()));
        assertEquals("/data/app/game.apk", SystemVerifier.Companion.getFullPath(app, "com.user.game"));
        assertEquals("not.installed", SystemVerifier.Companion.getFullPath(app, "not.installed"));
    }
}
