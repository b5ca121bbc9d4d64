package com.miterio.optimizer.client;

import static com.miterio.optimizer.OptimizerTestSupport.*;
import static com.miterio.optimizer.client.RamAndCpuTest.clickRow;
import static com.miterio.optimizer.client.RamAndCpuTest.nextStarted;
import static com.miterio.optimizer.client.RamAndCpuTest.openHub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import com.miterio.optimizer.client.appwidget.WidgetProviderNotification;
import com.miterio.optimizer.client.appwidget.WidgetProviderRam;
import com.miterio.optimizer.client.batterylowmonitor.BatteryMonitorJobScheduler;
import com.norsavia.shared.cellmon.CallNotificationBlocker;
import com.miterio.optimizer.client.features.home.ui.HomeSecurityActivity;
import com.miterio.optimizer.client.utils.PreferenceUtils;
import com.miterio.optimizer.notification.FSNotificationListenerService;
import com.miterio.optimizer.client.features.batterysaver.ui.BatterySaverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MonitorAndNotificationsTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        setMemory();
        grantUsageAccess();
    }

    @Test
    public void batteryMonitorJobNotifiesLowBattery() throws Exception {
        notificationListener();
        openHub();
        JobScheduler scheduler = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(0);
        assertNotNull(job);
        assertEquals(BatteryMonitorJobScheduler.class.getName(), job.getService().getClassName());

        assertFalse(Robolectric.buildService(BatteryMonitorJobScheduler.class).create().get().onStartJob(null));
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification low = shadowOf(notifications).getNotification(11);
        assertEquals(app().getString(R.string.battery_low), shadowOf(low).getContentTitle().toString());
        Intent open = shadowOf(low.contentIntent).getSavedIntent();
        assertEquals(BatterySaverActivity.class.getName(), open.getComponent().getClassName());
    }

    /** The user has enabled the listener in Settings and the system has connected it. */
    private FSNotificationListenerService enabledListener() {
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app(), FSNotificationListenerService.class).flattenToString());
        FSNotificationListenerService service = notificationListener();
        service.onListenerConnected();
        shadowOf(service).addActiveNotification("com.example.chat", 1, new Notification.Builder(app(), "chat").build());
        return service;
    }

    @Test
    public void clearNotificationsRowCancelsTheClearableOnes() throws Exception {
        final FSNotificationListenerService service = enabledListener();
        HomeSecurityActivity hub = openHub();
        clickRow(hub, 6);
        assertEquals(1001, nextStarted(hub).getIntExtra("animation_type", -1));
        waitFor(() -> service.getActiveNotifications().length == 0);
    }

    @Test
    public void clearNotificationsLaunchCodeOpensTheHub() throws Exception {
        enabledListener();
        Intent open = new Intent(app(), HomeSecurityActivity.class).putExtra("launch_screen", 13);
        HomeSecurityActivity hub = Robolectric.buildActivity(HomeSecurityActivity.class, open).setup().get();
        RecyclerView rows = hub.findViewById(R.id.rv_options);
        assertEquals(7, rows.getAdapter().getItemCount());
    }

    @Test
    public void notificationWidgetClearsThroughTheListener() throws Exception {
        final FSNotificationListenerService service = enabledListener();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app());
        int id = shadowOf(widgets).createWidget(WidgetProviderNotification.class, R.layout.widget_layout_notification);
        shadowOf(widgets).getViewFor(id).findViewById(R.id.rl_widget_container).performClick();
        waitFor(() -> service.getActiveNotifications().length == 0);
        waitFor(() -> PreferenceUtils.getInstance(app()).readPreference("widget_notification_state", -1) == 2);
    }

    @Test
    public void notificationWidgetGoesBackToIdleWhenItsListenerIsNotRunning() throws Exception {
        // Only the app's other notification listener is enabled, so nothing takes the clean request.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app(), CallNotificationBlocker.class).flattenToString());
        Field local = LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        local.set(null, null);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app());
        int id = shadowOf(widgets).createWidget(WidgetProviderNotification.class, R.layout.widget_layout_notification);
        shadowOf(widgets).getViewFor(id).findViewById(R.id.rl_widget_container).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals(0, PreferenceUtils.getInstance(app()).readPreference("widget_notification_state", -1));
    }

    @Test
    public void ramWidgetBoostsTheRecentApps() throws Exception {
        installApp("com.example.heavy", "Heavy", 0);
        useApp("com.example.heavy");
        AppWidgetManager widgets = AppWidgetManager.getInstance(app());
        final int id = shadowOf(widgets).createWidget(WidgetProviderRam.class, R.layout.widget_layout_ram);
        shadowOf(widgets).getViewFor(id).findViewById(R.id.rl_widget_container).performClick();
        final ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        waitFor(() -> "com.example.heavy".equals(shadowOf(am).getBackgroundPackage()));
        waitFor(() -> PreferenceUtils.getInstance(app()).readPreference("widget_ram_state", -1) == 2);
    }

    @Test
    public void ramWidgetUpdateWithoutUsageAccessShowsNoToast() {
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app().getPackageName(), AppOpsManager.MODE_IGNORED);
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app(), WidgetProviderRam.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
