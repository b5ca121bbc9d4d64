package norsavia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.norsavia.antivirus.MonitorConstants;
import com.norsavia.antivirus.MonitorItem;
import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.impl.NorsaViaImpl;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The antivirus's real-time monitor behind the licence check: a folder added to the monitor is watched once
 * the monitor starts; the test file written into it reaches the monitor listener as a threat, the monitoring listener
 * hears start and stop, and once stopped nothing is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RealTimeMonitorTest {
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @After
    public void tearDown() throws Exception {
        NorsaViaImpl.getInstance().engineHandle = null;
        AntivirusState.tearDown();
    }

    @Test
    public void threatWrittenIntoAMonitoredFolderIsReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AntivirusImpl antivirus = AntivirusState.setUp(context);
        // the engine handle the SDK's start keeps
        SdkHost.init(context);
        NorsaViaImpl.getInstance().engineHandle = SdkHost.getInstance();
        File folder = new File(Environment.getExternalStorageDirectory(), "Download");
        folder.mkdirs();

        antivirus.addDirectoryToMonitor(folder.getPath(), MonitorConstants.ALL_FILES);
        boolean listed = false;
        for (MonitorItem item : antivirus.getMonitoredDirectories()) {
            listed |= item.getPath().equals(folder.getPath());
        }
        assertTrue(listed);
        antivirus.setMonitorListener((threat, type) -> events.add("threat " + new File(threat.getFileFullPath()).getName()));
        antivirus.setMonitoringListener(new MonitoringListener() {
            @Override
            public void onMonitorStart(int monitorId) {
                events.add("started");
            }

            @Override
            public void onMonitorStop(int monitorId) {
                events.add("stopped");
            }
        });
        antivirus.setMonitorStateSync(true);
        assertTrue(antivirus.isMonitorActive());
        assertEquals("started", events.poll(5, TimeUnit.SECONDS));

        AntivirusState.write(new File(folder, "notes.txt"), "plain text");
        AntivirusState.write(new File(folder, "eicar.com"), AntivirusState.TEST_FILE);
        assertEquals("threat eicar.com", events.poll(10, TimeUnit.SECONDS));

        antivirus.setMonitorStateSync(false);
        assertFalse(antivirus.isMonitorActive());
        assertEquals("stopped", events.poll(5, TimeUnit.SECONDS));
        AntivirusState.write(new File(folder, "later.com"), AntivirusState.TEST_FILE);
        assertNull(events.poll(2, TimeUnit.SECONDS));
    }
}
