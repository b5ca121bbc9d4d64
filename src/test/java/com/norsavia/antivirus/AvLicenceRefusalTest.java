package com.norsavia.antivirus;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.evvania.ksn.locator.ServiceLocator;
import com.norsavia.antivirus.foldermonitor.FolderMonitorBuilder;
import com.norsavia.license.LicenseChecker;
import com.norsavia.rootdetector.RootDetector;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * On-demand scan, folder monitor and root check start with the licence check: before the SDK's licence is set up the on-demand scanner setup,
 * the folder monitor and the root check are refused by that check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AvLicenceRefusalTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // the engine handle the root check's usage report goes to
        ServiceLocator.createInstance();
    }

    private static void assertRefused(Callable<?> job) throws Exception {
        try {
            job.call();
            fail("the job ran without a licence");
        } catch (Exception refused) {
            // refused by the licence check itself (it cannot pass before the SDK's licence and settings are set up)
            StringWriter trace = new StringWriter();
            refused.printStackTrace(new PrintWriter(trace));
            assertTrue(trace.toString(), trace.toString().contains("at " + LicenseChecker.class.getName() + ".ensureLicensed"));
        }
    }

    @Test
    public void jobsAreRefusedWithoutALicence() throws Exception {
        File folder = context.getFilesDir();
        assertRefused(() -> {
            AntivirusInstance.getInstance().initAntivirus(context, folder.getPath(), folder.getPath());
            return null;
        });
        assertRefused(() -> new FolderMonitorBuilder(folder.getPath()).create());
        assertRefused(() -> RootDetector.getInstance().checkRoot());
    }
}
