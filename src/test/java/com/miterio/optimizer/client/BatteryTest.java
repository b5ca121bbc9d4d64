package com.miterio.optimizer.client;

import static com.miterio.optimizer.OptimizerTestSupport.*;
import static com.miterio.optimizer.client.RamAndCpuTest.clickRow;
import static com.miterio.optimizer.client.RamAndCpuTest.nextStarted;
import static com.miterio.optimizer.client.RamAndCpuTest.openHub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miterio.optimizer.client.features.batterysaver.ui.BatterySaverActivity;
import com.miterio.optimizer.client.features.batterysaver.ui.BatterySaverFragment;
import com.miterio.optimizer.client.features.getmorespace.CleanResultActivity;
import com.miterio.optimizer.client.features.home.ui.HomeSecurityActivity;
import com.miterio.optimizer.client.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BatteryTest {

    private WifiManager wifi;
    private AudioManager audio;
    private BluetoothManager bluetooth;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        setMemory();
        grantUsageAccess();
        notificationListener();
        setBattery(40);
        wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        bluetooth = (BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetooth.getAdapter().enable();
        shadowOf((android.app.AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app().getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
    }

    @Test
    public void quickOptimizeTurnsRadiosOffAndLowersVolumeAndBrightness() throws Exception {
        HomeSecurityActivity hub = openHub();
        clickRow(hub, 1);
        Intent next = nextStarted(hub);
        assertEquals(BatterySaverActivity.class.getName(), next.getComponent().getClassName());

        BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class, next).setup().get();
        saver.findViewById(R.id.btn_quick_optimize).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_positive).performClick();

        assertEquals(1003, nextStarted(saver).getIntExtra("animation_type", -1));
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.getAdapter().isEnabled());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        waitFor(() -> Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) == 255 / 4);
    }

    /** Remaining time stored for the battery screens, in minutes. */
    private static int storedMinutesLeft() {
        PreferenceUtils prefs = PreferenceUtils.getInstance(app());
        return prefs.readPreference("remaining_hrs", 0) * 60 + prefs.readPreference("remaining_min", 0);
    }

    @Test
    public void quickOptimizeAddsTheGainedMinutesToTheTimeLeft() throws Exception {
        BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        final TextView percentage = saver.findViewById(R.id.tv_battery_saver_battery_percentage);
        waitFor(() -> "40".contentEquals(percentage.getText()));
        int before = storedMinutesLeft();
        saver.findViewById(R.id.btn_quick_optimize).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_positive).performClick();
        waitFor(() -> PreferenceUtils.getInstance(app()).readPreference("last_remaining_time_recorded_at", 0L) != 0L);
        // Bluetooth, volume and brightness were on (weights 2 + 1 + 5); the 1000 mAh battery
        // lasts 5 h at base load: 8 * 5 * 60 / 1000 = 2 minutes gained.
        assertEquals(before + 2, storedMinutesLeft());
    }

    @Test
    public void rotatingRightAfterQuickOptimizeKeepsTheAppUp() throws Exception {
        ActivityController<BatterySaverActivity> controller = Robolectric.buildActivity(BatterySaverActivity.class).setup();
        controller.get().findViewById(R.id.btn_quick_optimize).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_positive).performClick();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void focusAfterQuickOptimizeReloadsTheList() throws Exception {
        BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        saver.findViewById(R.id.btn_quick_optimize).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_positive).performClick();
        waitFor(() -> PreferenceUtils.getInstance(app()).readPreference("last_remaining_time_recorded_at", 0L) != 0L);
        bluetooth.getAdapter().enable();
        JunkAndSpaceTest.fragment(saver, BatterySaverFragment.class).onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = saver.findViewById(R.id.rv_battery_saver);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        java.util.ArrayList<View> on = new java.util.ArrayList<>();
        rows.findViewsWithText(on, app().getString(R.string.battery_saver_bluetooth) + true,
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, on.size());
    }

    @Test
    public void batteryLowBroadcastKeepsTheShownLevel() throws Exception {
        BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        final TextView percentage = saver.findViewById(R.id.tv_battery_saver_battery_percentage);
        waitFor(() -> "40".contentEquals(percentage.getText()));
        // The low-battery broadcast carries no level; the screen keeps the system's 40 %.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40", percentage.getText().toString());
    }

    @Test
    public void wirelessChargingWithoutAReportedCurrentShowsHoursNotWeeks() throws Exception {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_WIRELESS)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        final TextView timeLeft = saver.findViewById(R.id.tv_battery_saver_time_left);
        waitFor(() -> timeLeft.getText().toString().endsWith("min"));
        // 60 % of the 1000 mAh battery at the 400 mA fallback, 70 % of it counted: 2 h 8 min.
        assertEquals(String.format(app().getString(R.string.time_left_value), 2, 8), timeLeft.getText().toString());
    }

    @Test
    public void volumeSliderFollowsAVolumeChangeMadeElsewhere() throws Exception {
        BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        RecyclerView rows = saver.findViewById(R.id.rv_battery_saver);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        app().getContentResolver().notifyChange(Uri.parse("content://settings/system/volume_music_speaker"), null);
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        java.util.ArrayList<View> slider = new java.util.ArrayList<>();
        rows.findViewsWithText(slider, app().getString(R.string.battery_saver_media_volume) + 3,
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, slider.size());
    }

    @Test
    public void drainingScreenOpenedByLaunchCodeShowsOnceAfterRotation() throws Exception {
        Intent draining = new Intent(app(), BatterySaverActivity.class).putExtra("launch_screen", 4);
        BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class, draining).setup().recreate().get();
        assertEquals(1, saver.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void drainingAppsAreListedAndHibernated() throws Exception {
        PackageInfo drainer = new PackageInfo();
        drainer.packageName = "com.example.drainer";
        drainer.requestedPermissions = new String[]{Manifest.permission.CAMERA};
        drainer.applicationInfo = new ApplicationInfo();
        drainer.applicationInfo.packageName = drainer.packageName;
        drainer.applicationInfo.nonLocalizedLabel = "Drainer";
        shadowOf(app().getPackageManager()).installPackage(drainer);
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(app().getPackageManager()).addPermissionInfo(camera);
        useApp(drainer.packageName);

        final BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        RecyclerView rows = saver.findViewById(R.id.rv_battery_saver);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_battery_saver_text_item_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            Button hibernate = saver.findViewById(R.id.btn_hibernate);
            return hibernate != null && hibernate.getVisibility() == View.VISIBLE && hibernate.getText().toString().contains("1");
        });
        saver.findViewById(R.id.btn_hibernate).performClick();
        final ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        waitFor(() -> drainer.packageName.equals(shadowOf(am).getBackgroundPackage()));
        assertEquals(CleanResultActivity.class.getName(), nextStarted(saver).getComponent().getClassName());
    }
}
