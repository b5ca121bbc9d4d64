package br.com.fs.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import br.com.fs.guard.callbacks.GuardStateOrchestrator;
import br.com.fs.guard.model.WebFilter;
import br.com.fs.guard.states.AppMonitorState;
import br.com.fs.guard.states.NetworkInfoState;
import br.com.fs.guard.states.RtpState;
import br.com.fs.guard.states.ScanState;
import br.com.oblavo.R;
import stubserver.StubServer;

/** SDK start and permissions through FsGuardImpl as the host's FsGuardModule builds it: SDK init with the licence activation, permissions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FsGuardImplTest {

    static class Recorder implements GuardStateOrchestrator {
        final List<Object> states = new CopyOnWriteArrayList<>();
        int sdkInits;

        @Override public void onSdkInitReceiver() { sdkInits++; }
        @Override public void onRtpStateChange(RtpState state) { states.add(state); }
        @Override public void onScanStateChange(ScanState state) { states.add(state); }
        @Override public void onNetworkInfoStateChange(NetworkInfoState state) { states.add(state); }
        @Override public void onAppMonitorStateChanged(AppMonitorState state) { states.add(state); }
    }

    static FsGuardImpl guard(Application app, GuardStateOrchestrator recorder) {
        WebFilter webFilter = new WebFilter(R.raw.permission_denied, app.getString(R.string.app_name),
                app.getString(R.string.app_name), app.getString(R.string.text_url_warn_description),
                app.getString(R.string.text_btn_add_to_white_list));
        return new FsGuardImpl(app, webFilter, recorder);
    }

    @Test
    public void initStopsAtTheRefusedActivationAndTheHostIsTold() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        FsGuardImpl guard = guard(app, recorder);

        guard.init();

        // the licence server refuses: the SDK stays uninitialised for the host, nothing behind the check started
        assertFalse(guard.isSdkInitialized());
        assertEquals(0, recorder.sdkInits);
        assertTrue(recorder.states.isEmpty());
        assertTrue(guard.getAllThreats().isEmpty());
        assertFalse(guard.isWebSecurityOn());
        boolean failureLogged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FsGuardImpl")) {
            failureLogged |= item.throwable != null && item.msg.startsWith("SDK initialization failure");
        }
        assertTrue("the stopped start is logged", failureLogged);

        // a second init after the refusal runs again (nothing is left half set) and is refused again
        guard.init();
        assertFalse(guard.isSdkInitialized());
    }

    @Test
    public void permissionListAddsFingerprintOnceAndDropsRemovedOnes() {
        FsGuardImpl guard = guard(RuntimeEnvironment.getApplication(), new Recorder());
        List<String> before = new ArrayList<>(guard.getPermissions());
        try {
            guard.getPermissions();
            List<String> permissions = guard.getPermissions();
            assertEquals(1, Collections.frequency(permissions, Manifest.permission.USE_FINGERPRINT));
            assertTrue(permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION));

            guard.removePermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.GET_TASKS);

            assertFalse(guard.getPermissions().contains(Manifest.permission.ACCESS_FINE_LOCATION));
            assertFalse(guard.getPermissions().contains(Manifest.permission.GET_TASKS));
        } finally {
            List<String> permissions = guard.getPermissions();
            permissions.clear();
            permissions.addAll(before);
        }
    }
}
