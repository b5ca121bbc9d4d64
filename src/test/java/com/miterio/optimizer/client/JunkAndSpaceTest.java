package com.miterio.optimizer.client;

import static com.miterio.optimizer.OptimizerTestSupport.*;
import static com.miterio.optimizer.client.RamAndCpuTest.clickRow;
import static com.miterio.optimizer.client.RamAndCpuTest.nextStarted;
import static com.miterio.optimizer.client.RamAndCpuTest.openHub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miterio.optimizer.client.features.fileoptimizer.ui.JunkScannerActivity;
import com.miterio.optimizer.client.features.getmorespace.FragmentGetMoreSpaceAll;
import com.miterio.optimizer.client.features.getmorespace.GetMoreSpaceActivity;
import com.miterio.optimizer.client.features.home.ui.HomeSecurityActivity;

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
@Config(application = android.app.Application.class, shadows = CompletingMediaScanner.class)
public class JunkAndSpaceTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        setMemory();
        grantUsageAccess();
        notificationListener();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Ticks every row whose check box is not ticked yet. */
    static void checkUncheckedRows(RecyclerView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            CheckBox box = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.checkbox_item_size);
            if (!box.isChecked()) {
                box.performClick();
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void junkRowScansExternalJunkAndDeletesIt() throws Exception {
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        downloads.mkdirs();
        final File junk = new File(downloads, "session.tmp");
        Files.write(junk.toPath(), new byte[8192]);
        File keep = new File(downloads, "photo.jpg");
        Files.write(keep.toPath(), new byte[8192]);
        // Another app's external cache (Robolectric lays it out as <external storage>/<package>-cache).
        installApp("com.example.news", "News", 0);
        File newsCache = new File(Environment.getExternalStorageDirectory(), "com.example.news-cache");
        newsCache.mkdirs();
        final File thumbs = new File(newsCache, "thumbs.bin");
        Files.write(thumbs.toPath(), new byte[4096]);

        HomeSecurityActivity hub = openHub();
        clickRow(hub, 0);
        Intent next = nextStarted(hub);
        assertEquals(JunkScannerActivity.class.getName(), next.getComponent().getClassName());

        final JunkScannerActivity scanner = Robolectric.buildActivity(JunkScannerActivity.class, next).setup().get();
        final RecyclerView rows = scanner.findViewById(R.id.rv_junk);
        final TextView size = scanner.findViewById(R.id.tv_size);
        waitFor(() -> size.getText().toString().startsWith("12"));
        checkUncheckedRows(rows);
        final View clean = scanner.findViewById(R.id.btn_clean);
        waitFor(() -> clean.getVisibility() == View.VISIBLE);
        clean.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_positive).performClick();
        waitFor(() -> !junk.exists() && !thumbs.exists());
        assertTrue(keep.exists());
        Intent animation = nextStarted(scanner);
        assertEquals(1000, animation.getIntExtra("animation_type", -1));
    }

    @Test
    public void moreSpaceListsLargeFilesAndDeletesTheChosenOnes() throws Exception {
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        Robolectric.buildContentProvider(FakeMediaStore.class).create(media);
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        final File movie = new File(movies, "holiday.mp4");
        Files.write(movie.toPath(), new byte[4 << 20]);
        File small = new File(movies, "clip.mp4");
        Files.write(small.toPath(), new byte[1 << 20]);

        HomeSecurityActivity hub = openHub();
        clickRow(hub, 2);
        Intent next = nextStarted(hub);
        assertEquals(GetMoreSpaceActivity.class.getName(), next.getComponent().getClassName());

        final GetMoreSpaceActivity space = Robolectric.buildActivity(GetMoreSpaceActivity.class, next).setup().get();
        waitFor(() -> space.findViewById(R.id.progress_busy).getVisibility() == View.GONE);
        final FragmentGetMoreSpaceAll all = fragment(space, FragmentGetMoreSpaceAll.class);
        final RecyclerView rows = all.getView().findViewById(R.id.recycler_get_more_space_all);
        assertEquals(1, rows.getAdapter().getItemCount());
        checkUncheckedRows(rows);
        all.getView().findViewById(R.id.text_view_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_positive).performClick();
        waitFor(() -> !movie.exists());
        assertTrue(small.exists());
        assertEquals(1002, nextStarted(space).getIntExtra("animation_type", -1));
    }

    static <T> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
