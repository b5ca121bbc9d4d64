package com.norsavia.antivirus.foldermonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import norsavia.core.AntivirusState;
import norsavia.core.FolderMonitorImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Real-time folder monitor, behind the licence check of FolderMonitorBuilder.create: the monitor it builds
 * scans each file written into the watched folder (real file events) and reports the test file as a threat and
 * other files as clean; once stopped it reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FolderMonitorTest {
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @After
    public void tearDown() throws Exception {
        AntivirusState.tearDown();
    }

    @Test
    public void writtenFilesAreScannedWhileTheMonitorRuns() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AntivirusState.setUp(context);
        File folder = new File(context.getFilesDir(), "watched");
        folder.mkdirs();
        // the monitor as FolderMonitorBuilder.create builds it once its licence check passes
        FolderMonitorImpl monitor = new FolderMonitorImpl();
        monitor.folderPath = folder.getPath();
        monitor.observer = new FolderObserver(monitor, folder.getAbsolutePath());
        monitor.listener = new FolderMonitorListenerV2() {
            @Override
            public boolean onVirusDetected(ThreatInfo info, ThreatType threatType) {
                events.add("threat " + new File(info.getFileFullPath()).getName());
                return false;
            }

            @Override
            public void onCleanFileScanned(ThreatInfo info, ThreatType threatType) {
                events.add("clean " + new File(info.getFileFullPath()).getName());
            }

            @Override
            public void onMaxFileSizeExceeded(String url) {
                events.add("too big " + url);
            }

            @Override
            public void onMonitorStop(FolderMonitor stopped) {
                events.add("stopped");
            }
        };

        monitor.start();
        assertTrue(monitor.isEnabled());
        AntivirusState.write(new File(folder, "notes.txt"), "plain text");
        assertEquals("clean notes.txt", events.poll(10, TimeUnit.SECONDS));
        AntivirusState.write(new File(folder, "eicar.com"), AntivirusState.TEST_FILE);
        assertEquals("threat eicar.com", events.poll(10, TimeUnit.SECONDS));

        monitor.stop();
        assertFalse(monitor.isEnabled());
        AntivirusState.write(new File(folder, "later.com"), AntivirusState.TEST_FILE);
        assertNull(events.poll(2, TimeUnit.SECONDS));
    }
}
