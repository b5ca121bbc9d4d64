package com.norsavia.rootdetector;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norsavia.SdkSettings;
import com.norsavia.SdkStateByHand;
import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.impl.NorsaViaImpl;

import java.io.File;

import norsavia.core.AntivirusState;
import norsavia.core.AppPreferences;
import norsavia.core.LocalSocketTransportFactory;
import norsavia.core.NativePathInfo;
import norsavia.core.ThreadedScanTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Root detection, behind the licence check (RootDetector's scan task checks it, then scans): the folders
 * the bases name are scanned by the multithreaded scanner (engine stand-in); a superuser binary there means the
 * device is rooted, and without one it is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RootDetectionTest {

    /** RootDetector's task, entered where its scan() has passed the licence check. */
    private static final class RootCheck extends ThreadedScanTask {
        boolean scanBehindTheCheck() throws Exception {
            scanLock.lock();
            try {
                scanActive = true;
                return doScan();
            } finally {
                scanActive = false;
                scanLock.unlock();
            }
        }
    }

    private File binaries;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AntivirusState.setUp(context);
        AppPreferences.instance = new AppPreferences(SdkStateByHand.config());
        SdkSettings.init(SdkStateByHand.config());
        SdkStateByHand.set(NorsaViaImpl.getInstance(), "appContext", context);
        binaries = new File(context.getFilesDir(), "system/xbin");
        binaries.mkdirs();
        File bases = new File(context.getFilesDir(), "bases");
        AntivirusState.write(new File(bases, "root_folders.txt"), binaries.getPath());
        BasesStorage.load(new LocalSocketTransportFactory(), bases.getPath(), new NativePathInfo(context), 0);
    }

    @After
    public void tearDown() throws Exception {
        AntivirusState.tearDown();
        AppPreferences.instance = null;
        SdkStateByHand.set(SdkSettings.class, "instance", null);
        SdkStateByHand.set(NorsaViaImpl.getInstance(), "appContext", null);
    }

    @Test
    public void superuserBinaryMeansRooted() throws Exception {
        AntivirusState.write(new File(binaries, "busybox"), "plain tool");
        assertFalse(new RootCheck().scanBehindTheCheck());

        AntivirusState.write(new File(binaries, "su"), "superuser");
        assertTrue(new RootCheck().scanBehindTheCheck());
    }
}
