package br.com.fs.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import br.com.fs.guard.callbacks.GuardStateOrchestrator;
import br.com.fs.guard.listener.AppMonitorOrchestrator;
import br.com.fs.guard.model.Threat;
import br.com.fs.guard.states.AppMonitorState;
import br.com.fs.guard.states.NetworkInfoState;
import br.com.fs.guard.states.RtpState;
import br.com.fs.guard.states.ScanState;
import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.MonitorEventListener;
import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

/** Real-time protection and the app-install monitor report to the host's orchestrator (RtpState, AppMonitorState). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtpMonitorTest {

    static class Recorder implements GuardStateOrchestrator {
        final List<RtpState> rtp = new CopyOnWriteArrayList<>();
        final List<AppMonitorState> apps = new CopyOnWriteArrayList<>();

        @Override public void onSdkInitReceiver() { }
        @Override public void onRtpStateChange(RtpState state) { rtp.add(state); }
        @Override public void onScanStateChange(ScanState state) { }
        @Override public void onNetworkInfoStateChange(NetworkInfoState state) { }
        @Override public void onAppMonitorStateChanged(AppMonitorState state) { apps.add(state); }
    }

    private static ThreatInfo appThreat() {
        return (ThreatInfo) Proxy.newProxyInstance(ThreatInfo.class.getClassLoader(),
                new Class<?>[]{ThreatInfo.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getVirusName": return "Trojan.AndroidOS.Test";
                        case "getPackageName": return "com.bad.app";
                        default: return m.getReturnType() == boolean.class ? false : null;
                    }
                });
    }

    @Test
    public void installedAppThreatsAndSuspiciousAppsReachTheOrchestrator() {
        Recorder recorder = new Recorder();
        AppMonitorOrchestrator listener = new AppMonitorOrchestrator(RuntimeEnvironment.getApplication(), recorder);

        assertFalse(listener.onVirusDetected(appThreat(), ThreatType.Malware));
        listener.onSuspiciousDetected(appThreat(), SuspiciousThreatType.BankSms);

        assertEquals(AppMonitorState.APP_MONITOR_THREAT, recorder.apps.get(0).getState());
        assertEquals(Integer.valueOf(Threat.FILE_TYPE_THREAT), recorder.apps.get(0).getThreat().getFileType());
        assertEquals(AppMonitorState.APP_MONITOR_SUSPICIOUS, recorder.apps.get(1).getState());
        assertEquals(Integer.valueOf(Threat.FILE_TYPE_SUSPICIOUS), recorder.apps.get(1).getThreat().getFileType());
        assertEquals("BankSms", recorder.apps.get(1).getThreat().getThreatType());
        assertEquals("com.bad.app", recorder.apps.get(1).getThreat().getPkg());
    }

    @Test
    public void monitorStartsOnMountedStorageReportsThreatsAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the SDK's antivirus as the monitor drives it: it keeps what it is given
        Map<String, Object> calls = new HashMap<>();
        Antivirus antivirus = (Antivirus) Proxy.newProxyInstance(Antivirus.class.getClassLoader(),
                new Class<?>[]{Antivirus.class}, (p, m, a) -> {
                    calls.put(m.getName(), a == null ? null : (a.length == 1 ? a[0] : Arrays.asList(a)));
                    return m.getReturnType() == int.class ? 0 : null;
                });
        Recorder recorder = new Recorder();
        RtpMonitor monitor = new RtpMonitor(app, antivirus, recorder);

        monitor.startRtpMonitor();

        assertEquals(Arrays.asList(Environment.getExternalStorageDirectory().getAbsolutePath(), 391),
                calls.get("addDirectoryToMonitor"));
        assertEquals(0x97, calls.get("setMonitorScanMode"));
        assertEquals(2, calls.get("setMonitorCleanMode"));
        assertEquals(true, calls.get("setMonitorStateSync"));
        MonitoringListener monitoring = (MonitoringListener) calls.get("setMonitoringListener");
        MonitorEventListener events = (MonitorEventListener) calls.get("setMonitorListener");
        ThreatInfo virus = appThreat();

        monitoring.onMonitorStart(1);
        events.onMonitorEvent(virus, ThreatType.TrojanBanker);
        monitoring.onMonitorStop(1);

        assertEquals(3, recorder.rtp.size());
        assertEquals(RtpState.RTP_MONITOR_STARTED, recorder.rtp.get(0).getState());
        assertEquals(RtpState.RTP_MONITOR_THREAT, recorder.rtp.get(1).getState());
        assertEquals(RtpState.RTP_MONITOR_STOPPED, recorder.rtp.get(2).getState());
        Threat threat = recorder.rtp.get(1).getThreat();
        assertEquals("com.bad.app", threat.getPkg());
        assertEquals(Integer.valueOf(Threat.APP), threat.getType());
        assertEquals("TrojanBanker", threat.getThreatType());

        monitor.stopRtpMonitor();

        assertEquals(false, calls.get("setMonitorStateSync"));
        assertNull(calls.get("setMonitoringListener"));
        assertNull(calls.get("setMonitorListener"));
        assertTrue(calls.containsKey("setMonitorSuspiciousListener"));
    }
}
