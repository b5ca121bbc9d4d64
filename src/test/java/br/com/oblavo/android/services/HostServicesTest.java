package br.com.oblavo.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import br.com.fs.guard.model.Threat;
import br.com.fs.guard.states.ScanState;
import br.com.oblavo.Autoloader;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.cache.AppCache;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.antivirus.activity.VirusScannerActivity;
import br.com.oblavo.ui.home.activities.HomeActivity;
import br.com.oblavo.ui.onboarding.activities.OnBoardingActivity;
import com.miterio.optimizer.client.features.applock.ui.LockValidationActivity;

/** Push messages open the app with their action; the SDK, scanner and suspicious-app services with their
 * notifications; the boot receiver starts the SDK service. */
@RunWith(RobolectricTestRunner.class)
public class HostServicesTest {

    private final OblaVo app = (OblaVo) RuntimeEnvironment.getApplication();
    private AppPref pref;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        pref = app.getFsSecurityComponent().provideAppPref();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void signedInAndSetUp() {
        pref.setBoolPreference("logged_in", true);
        pref.setBoolPreference("name_entered", true);
        pref.setBoolPreference("device_entered", true);
    }

    @Test
    public void pushMessagesOpenTheAppWithTheirAction() {
        signedInAndSetUp();
        assertEquals(LockValidationActivity.class.getName(), openPush("Seu app está bloqueado", "lock"));
        assertEquals(VirusScannerActivity.class.getName(), openPush(null, "scan"));
        assertEquals(app.getString(R.string.text_new_notification), lastNotification().extras.getString(Notification.EXTRA_TEXT));

        // a data-only message shows nothing
        int shown = notifications.getAllNotifications().size();
        push(null, null, "scan");
        assertEquals(shown, notifications.getAllNotifications().size());
    }

    /** Delivers a push, taps its notification and returns the screen the app opens after Home. */
    private String openPush(String body, String action) {
        push(body == null ? "" : body, body, action);
        Notification notification = lastNotification();
        if (body != null) {
            assertEquals(body, notification.extras.getString(Notification.EXTRA_TEXT));
        }
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OnBoardingActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(action, tapped.getStringExtra("action"));
        try (ActivityController<OnBoardingActivity> controller = Robolectric.buildActivity(OnBoardingActivity.class, tapped).setup()) {
            // most recent first: the push's screen, opened over Home
            List<String> opened = new ArrayList<>();
            for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
                opened.add(next.getComponent().getClassName());
            }
            assertEquals(2, opened.size());
            assertEquals(HomeActivity.class.getName(), opened.get(1));
            return opened.get(0);
        }
    }

    private void push(String notificationBody, String title, String action) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        if (notificationBody != null) {
            message.putExtra("gcm.notification.body", title);
            message.putExtra("gcm.notification.title", "Oblavo");
        }
        message.putExtra("action", action);
        Robolectric.buildService(FsPushNotificationService.class, message).create().startCommand(0, 1);
    }

    private Notification lastNotification() {
        List<Notification> all = notifications.getAllNotifications();
        return all.get(all.size() - 1);
    }

    @Test
    public void sdkAndScannerServicesWithTheirNotificationsAndTheReceivers() {
        // signed out: the SDK service stays in the background and asks not to be restarted
        Service sdk = Robolectric.buildService(FsSdkService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, sdk.onStartCommand(FsSdkService.newIntent(app), 0, 1));
        assertNull(shadowOf(sdk).getLastForegroundNotification());

        signedInAndSetUp();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(Service.START_STICKY, sdk.onStartCommand(FsSdkService.newIntent(app), 0, 2));
        Notification protection = shadowOf(sdk).getLastForegroundNotification();
        assertEquals(app.getString(R.string.text_protection), protection.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(protection.contentIntent).getSavedIntent().getComponent().getClassName());

        // the background scan: a foreground "scanning" notice, then the result when the scan completes
        GuardBackgroundScannerService scanner = Robolectric.buildService(GuardBackgroundScannerService.class,
                GuardBackgroundScannerService.newIntent(app).setAction("stop_service")).create().startCommand(0, 1).get();
        assertEquals(app.getString(R.string.threat_scanning_status),
                shadowOf(scanner).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        EventBus bus = app.getFsSecurityComponent().provideEventBus();
        bus.post(new ScanState(ScanState.COMPLETED, null));
        assertTrue(pref.getBoolPreference("phone_scanned"));
        assertFalse(pref.getPreference("last_scanned").isEmpty());
        assertEquals(ScanState.COMPLETED_FROM_SERVICE, bus.getStickyEvent(ScanState.class).getState());
        assertTrue(AppCache.getInstance().get(AppCache.AppCacheName.VIRUS_LIST) instanceof List);
        Notification result = notifications.getNotification(GuardBackgroundScannerService.NOTIFICATION_ID_THREATS_STATUS);
        assertEquals(app.getString(R.string.no_threats_detected), result.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(result.contentIntent).getSavedIntent();
        assertEquals(VirusScannerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("virus_threat_found", open.getAction());
        assertTrue(shadowOf(scanner).isStoppedBySelf());

        // boot: the autoloader starts the SDK service
        shadowOf(app).clearStartedServices();
        new Autoloader().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(FsSdkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void suspiciousAppOverlayOffersToUninstallIt() {
        Threat threat = new Threat("Falso Banco", "/data/app/com.example.fake.apk", "com.example.fake", 2048L, false,
                Threat.APP, Threat.FILE_TYPE_THREAT, "trojan", false, null);
        AppCache.getInstance().put(AppCache.AppCacheName.DETECTED_VIRUS, threat);
        ShadowSettings.setCanDrawOverlays(true);
        VirusSuspicionDetectorService service = Robolectric.buildService(VirusSuspicionDetectorService.class)
                .create().startCommand(0, 1).get();
        assertTrue(pref.getBoolPreference("app_install_dialog_shown"));
        assertEquals(app.getString(R.string.app_threat_detected),
                shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        assertEquals(1, shown.size());
        assertNull("taken from the cache", AppCache.getInstance().get(AppCache.AppCacheName.DETECTED_VIRUS));

        service.onClicked(R.id.btn_remove_threat, threat);
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.fake", uninstall.getDataString());
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().isEmpty());
    }

    @Test
    public void aSecondDetectionReplacesTheShownOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<VirusSuspicionDetectorService> overlay =
                Robolectric.buildService(VirusSuspicionDetectorService.class).create();
        for (String pkg : new String[] {"com.example.fake", "com.example.other"}) {
            AppCache.getInstance().put(AppCache.AppCacheName.DETECTED_VIRUS, new Threat("Falso Banco",
                    "/data/app/" + pkg + ".apk", pkg, 2048L, false, Threat.APP, Threat.FILE_TYPE_THREAT, "trojan", false, null));
            overlay.startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());
    }
}
