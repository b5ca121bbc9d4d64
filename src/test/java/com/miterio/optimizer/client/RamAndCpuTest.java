package com.miterio.optimizer.client;

import static com.miterio.optimizer.OptimizerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.miterio.optimizer.OptimizerTestSupport;
import com.miterio.optimizer.client.animation.AnimationActivity;
import com.miterio.optimizer.client.features.cpu.ui.CpuCoolerActivity;
import com.miterio.optimizer.client.features.gameboost.ui.GameBoostActivity;
import com.miterio.optimizer.client.features.getmorespace.CleanResultActivity;
import com.miterio.optimizer.client.features.home.ui.HomeSecurityActivity;
import com.miterio.optimizer.client.features.ram.ui.RamBoosterActivity;
import com.miterio.optimizer.client.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RamAndCpuTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        setMemory();
        grantUsageAccess();
        installApp("com.example.heavy", "Heavy", 0);
        useApp("com.example.heavy");
        notificationListener();
    }

    static HomeSecurityActivity openHub() {
        return Robolectric.buildActivity(HomeSecurityActivity.class).setup().get();
    }

    /** Clicks row n of the hub (0 junk, 1 battery, 2 space, 3 CPU, 4 game boost, 5 app lock, 6 notifications). */
    static void clickRow(HomeSecurityActivity hub, int n) {
        RecyclerView rows = hub.findViewById(R.id.rv_options);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        rows.findViewHolderForAdapterPosition(n).itemView.performClick();
    }

    static Intent nextStarted(final android.app.Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void cpuRowCoolsThenReportsAlreadyRefreshed() throws Exception {
        HomeSecurityActivity hub = openHub();
        clickRow(hub, 3);
        Intent animation = nextStarted(hub);
        assertEquals(AnimationActivity.class.getName(), animation.getComponent().getClassName());
        assertEquals(1004, animation.getIntExtra("animation_type", -1));
        waitFor(() -> PreferenceUtils.getInstance(app()).getPrefrence().getLong("last_refresh_time", 0L) > 0);
        // Within the consecutive-optimization interval the row only reports the last result.
        clickRow(hub, 3);
        Intent result = nextStarted(hub);
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(app().getString(R.string.msg_already_refreshed), result.getStringExtra("content"));
    }

    @Test
    public void gameBoostRowFindsGameJunkAndDeletesIt() throws Exception {
        installApp("com.example.game", "Game", ApplicationInfo.FLAG_IS_GAME);
        // The game's external folder: Robolectric lays out a package's external cache as
        // <external storage>/<package>-cache.
        File data = new File(Environment.getExternalStorageDirectory(), "com.example.game-cache/files");
        data.mkdirs();
        final File junk = new File(data, "level.tmp");
        Files.write(junk.toPath(), new byte[4096]);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        HomeSecurityActivity hub = openHub();
        clickRow(hub, 4);
        Intent next = nextStarted(hub);
        assertEquals(GameBoostActivity.class.getName(), next.getComponent().getClassName());

        final GameBoostActivity game = Robolectric.buildActivity(GameBoostActivity.class, next).setup().get();
        final RecyclerView rows = game.findViewById(R.id.rv_junk);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox_item_size).performClick();
        final View clean = game.findViewById(R.id.btn_clean);
        waitFor(() -> clean.getVisibility() == View.VISIBLE);
        clean.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_positive).performClick();
        waitFor(() -> !junk.exists());
        Intent animation = nextStarted(game);
        assertEquals(1005, animation.getIntExtra("animation_type", -1));
    }

    @Test
    public void gameBoostDeletesTheOneChosenFileOfAGame() throws Exception {
        installApp("com.example.game", "Game", ApplicationInfo.FLAG_IS_GAME);
        File folder = new File(Environment.getExternalStorageDirectory(), "com.example.game-cache");
        folder.mkdirs();
        final File chosen = new File(folder, "chosen.tmp");
        File kept = new File(folder, "kept.tmp");
        Files.write(chosen.toPath(), new byte[4096]);
        Files.write(kept.toPath(), new byte[2048]);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        final GameBoostActivity game = Robolectric.buildActivity(GameBoostActivity.class).setup().get();
        final RecyclerView rows = game.findViewById(R.id.rv_junk);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_chevron).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        rows.layout(0, 0, 480, 2000);
        for (int i = 1; i < 3; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString().equals("chosen.tmp")) {
                row.findViewById(R.id.cb_size).performClick();
            }
        }
        final View clean = game.findViewById(R.id.btn_clean);
        waitFor(() -> clean.getVisibility() == View.VISIBLE);
        clean.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_positive).performClick();
        waitFor(() -> !chosen.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void gameModeCoolerKillsTheNonGameAppsOnly() throws Exception {
        installApp("com.example.game", "Game", ApplicationInfo.FLAG_IS_GAME);
        useApp("com.example.game");
        Intent open = new Intent(app(), HomeSecurityActivity.class).putExtra("launch_screen", 5);
        HomeSecurityActivity hub = Robolectric.buildActivity(HomeSecurityActivity.class, open).setup().get();
        Intent next = nextStarted(hub);
        assertEquals(CpuCoolerActivity.class.getName(), next.getComponent().getClassName());

        final CpuCoolerActivity cooler = Robolectric.buildActivity(CpuCoolerActivity.class, next).setup().get();
        final RecyclerView list = cooler.findViewById(R.id.rv_cpu_cooler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        cooler.findViewById(R.id.btn_clean).performClick();
        final ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        waitFor(() -> "com.example.heavy".equals(shadowOf(am).getBackgroundPackage()));
        assertEquals(1005, nextStarted(cooler).getIntExtra("animation_type", -1));
    }

    @Test
    public void oneTapBoostListsRunningAppsAndKillsTheChosenOnes() throws Exception {
        HomeSecurityActivity hub = openHub();
        hub.findViewById(R.id.btn_one_tap_boost).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(RamBoosterActivity.class.getName(), next.getComponent().getClassName());

        final RamBoosterActivity ram = Robolectric.buildActivity(RamBoosterActivity.class, next).setup().get();
        final RecyclerView list = ram.findViewById(R.id.rv_ram_booster);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        ram.findViewById(R.id.btn_boost_ram_booster).performClick();
        final ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        waitFor(() -> "com.example.heavy".equals(shadowOf(am).getBackgroundPackage()));
        Intent animation = nextStarted(ram);
        assertEquals(AnimationActivity.class.getName(), animation.getComponent().getClassName());
        assertEquals(1006, animation.getIntExtra("animation_type", -1));
    }
}
