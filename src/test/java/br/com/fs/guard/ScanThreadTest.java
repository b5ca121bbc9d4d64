package br.com.fs.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import br.com.fs.guard.callbacks.GuardStateOrchestrator;
import br.com.fs.guard.model.ScannerSettings;
import br.com.fs.guard.model.Threat;
import br.com.fs.guard.states.AppMonitorState;
import br.com.fs.guard.states.NetworkInfoState;
import br.com.fs.guard.states.RtpState;
import br.com.fs.guard.states.ScanState;
import br.com.fs.guard.thread.ScanThread;
import com.norsavia.antivirus.Scanner;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

/** A folder scan's events reach the host's orchestrator as ScanState codes, with the threat the host lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanThreadTest {

    static class Recorder implements GuardStateOrchestrator {
        final List<ScanState> scans = new CopyOnWriteArrayList<>();

        @Override public void onSdkInitReceiver() { }
        @Override public void onRtpStateChange(RtpState state) { }
        @Override public void onScanStateChange(ScanState state) { scans.add(state); }
        @Override public void onNetworkInfoStateChange(NetworkInfoState state) { }
        @Override public void onAppMonitorStateChanged(AppMonitorState state) { }
    }

    /** The engine's answers for one infected file: the SDK's scanner calls its listener per event. */
    private static <T> T engine(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    @Test
    public void detectionCleaningAndCompletionReachTheOrchestrator() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = app.getDir("scan_target", 0);
        File infected = new File(folder, "eicar.com");
        java.nio.file.Files.write(infected.toPath(), new byte[68]);
        ThreatInfo virus = engine(ThreatInfo.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getVirusName": return "EICAR-Test-File";
                case "getFileFullPath":
                case "getObjectName": return infected.getPath();
                case "getPackageName": return null;
                default: return m.getReturnType() == boolean.class ? false : null;
            }
        });
        List<String> scannedFolders = new ArrayList<>();
        Scanner scanner = engine(Scanner.class, (p, m, a) -> {
            if (m.getName().equals("scanFolder")) {
                scannedFolders.add((String) a[0]);
                ScannerEventListener listener = (ScannerEventListener) a[3];
                listener.onScanEvent(0, 0, null, null);
                listener.onScanEvent(1, 0, virus, ThreatType.Malware);
                listener.onScanEvent(10, 0, virus, ThreatType.Malware);
                listener.onScanEvent(3, 0, virus, ThreatType.Malware);
                return null;
            }
            return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
        });
        Recorder recorder = new Recorder();

        ScanThread thread = new ScanThread(app, scanner,
                new ScannerSettings(folder.getPath(), 1, 2, 4, false, false), recorder);
        thread.start();
        thread.join(5000);

        assertEquals(Arrays.asList(folder.getPath()), scannedFolders);
        List<Integer> codes = new ArrayList<>();
        for (ScanState state : recorder.scans) codes.add(state.getState());
        assertEquals(Arrays.asList(ScanState.THREAT_FOUND, ScanState.REMOVED, ScanState.REMOVED_FAILED, ScanState.COMPLETED),
                codes);
        Threat threat = recorder.scans.get(0).getThreat();
        assertEquals("EICAR-Test-File", threat.getName());
        assertEquals(infected.getPath(), threat.getPath());
        assertEquals(Integer.valueOf(Threat.FILE), threat.getType());
        assertEquals(Integer.valueOf(Threat.FILE_TYPE_THREAT), threat.getFileType());
        assertEquals("Malware", threat.getThreatType());
        assertEquals(Long.valueOf(68), threat.getSize());
        assertFalse(threat.isDeviceAdmin());
        assertSame(virus, threat.getThreatObj());
    }
}
