package br.com.fs.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import br.com.fs.guard.callbacks.GuardStateOrchestrator;
import br.com.fs.guard.listener.KavWifiStateOrchestrator;
import br.com.fs.guard.states.AppMonitorState;
import br.com.fs.guard.states.NetworkInfoState;
import br.com.fs.guard.states.RtpState;
import br.com.fs.guard.states.ScanState;
import br.com.fs.guard.thread.UpdaterThread;
import com.norsavia.updater.Updater;

/** The bases update thread and the Wi-Fi state the host is told of. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateAndWifiTest {

    static class Recorder implements GuardStateOrchestrator {
        final List<NetworkInfoState> networks = new CopyOnWriteArrayList<>();

        @Override public void onSdkInitReceiver() { }
        @Override public void onRtpStateChange(RtpState state) { }
        @Override public void onScanStateChange(ScanState state) { }
        @Override public void onNetworkInfoStateChange(NetworkInfoState state) { networks.add(state); }
        @Override public void onAppMonitorStateChanged(AppMonitorState state) { }
    }

    @Test
    public void updateWithoutTheSdksLicenceIsRefusedAndTheThreadEnds() throws Exception {
        // as FsGuardImpl.checkForUpdates starts it; the SDK's start stopped, so its licence check refuses
        UpdaterThread thread = new UpdaterThread(Updater.getInstance());
        thread.start();
        thread.join(10_000);

        assertFalse(thread.isAlive());
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UpdaterThread")) {
            refused |= item.msg.equals("Init error") && item.throwable != null;
        }
        assertTrue(refused);
    }

    @Test
    public void wifiStateIsKeptAndAVpnMakesItSecure() {
        Recorder recorder = new Recorder();
        // no reputation answer (the SDK's checker is not there): connected, not known to be secure
        KavWifiStateOrchestrator orchestrator = new KavWifiStateOrchestrator(null, recorder);

        orchestrator.scanCurrentWifi();

        assertEquals(1, recorder.networks.size());
        assertEquals(NetworkInfo.State.CONNECTED, recorder.networks.get(0).getState());
        assertFalse(recorder.networks.get(0).isSecure());
        // the state stays in the orchestrator, where FsGuardImpl.getWifiState reads it
        assertEquals(recorder.networks.get(0), orchestrator.getNetworkInfoState());

        orchestrator.setConnectedVPN(true);
        orchestrator.scanCurrentWifi();

        assertTrue(recorder.networks.get(1).isSecure());
        assertTrue(orchestrator.getNetworkInfoState().isSecure());
    }
}
