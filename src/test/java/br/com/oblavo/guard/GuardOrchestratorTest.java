package br.com.oblavo.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import br.com.fs.guard.callbacks.GuardStateOrchestrator;
import br.com.fs.guard.model.Threat;
import br.com.fs.guard.states.AppMonitorState;
import br.com.fs.guard.states.NetworkInfoState;
import br.com.fs.guard.states.RtpState;
import br.com.fs.guard.states.ScanState;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.android.push.RtpNotificationCenter;
import br.com.oblavo.android.push.WifiSecurityNotificationCenter;
import br.com.oblavo.android.receivers.NetworkStatusReceiver;
import br.com.oblavo.android.services.VirusSuspicionDetectorService;
import br.com.oblavo.cache.AppCache;
import br.com.oblavo.di.modules.FsGuardModule;
import br.com.oblavo.di.modules.FsGuardModule_ProvidesGuardOrchestratorFactory;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.home.activities.HomeActivity;

/** The guard orchestrator turns the SDK's states into bus events, preferences and notifications. */
@RunWith(RobolectricTestRunner.class)
public class GuardOrchestratorTest {

    private final OblaVo app = (OblaVo) RuntimeEnvironment.getApplication();
    private final List<Object> heard = new ArrayList<>();

    @Subscribe
    public void onScan(ScanState state) {
        heard.add(state);
    }

    @Test
    public void statesBecomeEventsPreferencesAndNotifications() throws Exception {
        EventBus bus = app.getFsSecurityComponent().provideEventBus();
        AppPref pref = app.getFsSecurityComponent().provideAppPref();
        GuardStateOrchestrator orchestrator = FsGuardModule_ProvidesGuardOrchestratorFactory.proxyProvidesGuardOrchestrator(
                new FsGuardModule(), app, bus, new RtpNotificationCenter(app), new WifiSecurityNotificationCenter(app), pref);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        bus.register(this);

        ScanState started = new ScanState(ScanState.STARTED, null);
        orchestrator.onScanStateChange(started);
        assertSame(started, heard.get(0));

        // real-time protection: a suspicious or malicious find raises one notification that opens Home
        orchestrator.onRtpStateChange(new RtpState(RtpState.RTP_MONITOR_STARTED, null));
        assertTrue(notifications.getAllNotifications().isEmpty());
        orchestrator.onRtpStateChange(new RtpState(RtpState.RTP_MONITOR_THREAT, threat("com.example.bad")));
        Notification rtp = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.rtp_threat_detected), rtp.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(HomeActivity.class.getName(), shadowOf(rtp.contentIntent).getSavedIntent().getComponent().getClassName());

        // an insecure Wi-Fi: saved, announced while the Wi-Fi check is on, and kept sticky on the bus
        NetworkInfoState insecure = new NetworkInfoState(NetworkInfo.State.CONNECTED, "Cafe", false, 5008);
        orchestrator.onNetworkInfoStateChange(insecure);
        assertNull(notifications.getNotification(8001));
        pref.setBoolPreference("wifi_secure_check", true);
        orchestrator.onNetworkInfoStateChange(insecure);
        assertEquals(app.getString(R.string.txt_wifi_notification_info),
                notifications.getNotification(8001).extras.getString(Notification.EXTRA_TEXT));
        assertFalse(pref.getBoolPreference("is_network_safe"));
        assertEquals("CONNECTED", pref.getPreference("network_state"));
        assertSame(insecure, bus.getStickyEvent(NetworkInfoState.class));

        // a suspicious app being installed: cached, added to the threat list and shown by the overlay service
        pref.setBoolPreference("app_install_dialog_shown", false);
        shadowOf(app).clearStartedServices();
        Threat installed = threat("com.example.fake");
        orchestrator.onAppMonitorStateChanged(new AppMonitorState(AppMonitorState.APP_MONITOR_SUSPICIOUS, installed));
        assertSame(installed, AppCache.getInstance().get(AppCache.AppCacheName.DETECTED_VIRUS));
        assertEquals(VirusSuspicionDetectorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        long end = System.currentTimeMillis() + 5_000;
        while (!(AppCache.getInstance().get(AppCache.AppCacheName.VIRUS_LIST) instanceof List
                && ((List<?>) AppCache.getInstance().get(AppCache.AppCacheName.VIRUS_LIST)).contains(installed))
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(((List<?>) AppCache.getInstance().get(AppCache.AppCacheName.VIRUS_LIST)).contains(installed));
        // this app itself is never reported
        AppCache.getInstance().remove(AppCache.AppCacheName.DETECTED_VIRUS);
        orchestrator.onAppMonitorStateChanged(new AppMonitorState(AppMonitorState.APP_MONITOR_SUSPICIOUS, threat(app.getPackageName())));
        assertNull(AppCache.getInstance().get(AppCache.AppCacheName.DETECTED_VIRUS));

        // on SDK start it listens for connectivity changes
        orchestrator.onSdkInitReceiver();
        boolean registered = false;
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.broadcastReceiver instanceof NetworkStatusReceiver
                    && wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        assertTrue(registered);
    }

    private static Threat threat(String pkg) {
        return new Threat(pkg, "/data/app/" + pkg + ".apk", pkg, 1024L, false, Threat.APP, Threat.FILE_TYPE_SUSPICIOUS,
                "adware", false, null);
    }
}
