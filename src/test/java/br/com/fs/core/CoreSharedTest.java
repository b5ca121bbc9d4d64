package br.com.fs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.core.dialogs.fsdialog.FsConfirmDialog;
import br.com.fs.core.dialogs.fsdialog.FsProgressDialog;
import br.com.fs.core.dialogs.fsdialog.OnDialogClickListener;

/** The API cache and the shared dialogs the host uses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreSharedTest {

    public static class Licence {
        String plan;
        int days;
    }

    @Test
    public void apiCacheKeepsJsonUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        ApiCache<Object> cache = new ApiCache<>(app);
        Licence licence = new Licence();
        licence.plan = "premium";
        licence.days = 30;
        cache.put(ApiCache.ApiName.Companion.getREAD_ALL_LICENSE(), licence);

        Licence read = (Licence) new ApiCache<>(app).get(ApiCache.ApiName.Companion.getREAD_ALL_LICENSE(), Licence.class);
        assertEquals("premium", read.plan);
        assertEquals(30, read.days);
        assertNull(cache.get(ApiCache.ApiName.Companion.getUSER_INFO(), Licence.class));

        cache.clear(ApiCache.ApiName.Companion.getREAD_ALL_LICENSE());
        assertNull(cache.get(ApiCache.ApiName.Companion.getREAD_ALL_LICENSE(), Licence.class));
        cache.put(ApiCache.ApiName.Companion.getUSER_INFO(), licence);
        cache.clearAll();
        assertNull(cache.get(ApiCache.ApiName.Companion.getUSER_INFO(), Licence.class));
    }

    @Test
    public void confirmDialogShowsItsTextsAndReportsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.VivoLoginTheme);
        final List<Integer> actions = new ArrayList<>();
        FsConfirmDialog dialog = new FsConfirmDialog(activity, "Update", "Your browser is old", "OK", "Cancel")
                .setDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onActionSelected(int actionId) {
                        actions.add(actionId);
                    }

                    @Override
                    public void onActionSelected(int actionId, String value) {
                    }
                });
        dialog.show();
        assertEquals("Update", ((TextView) dialog.findViewById(R.id.confirm_dialog_title)).getText().toString());
        assertEquals("Your browser is old", ((TextView) dialog.findViewById(R.id.confirm_dialog_information)).getText().toString());
        dialog.findViewById(R.id.confirm_dialog_positive).performClick();
        dialog.findViewById(R.id.confirm_dialog_negative).performClick();
        assertEquals(OnDialogClickListener.Companion.getACTION_OK(), (int) actions.get(0));
        assertEquals(OnDialogClickListener.Companion.getACTION_CANCEL(), (int) actions.get(1));

        FsProgressDialog progress = new FsProgressDialog(activity, false);
        progress.show();
        assertTrue(progress.isShowing());
        assertTrue(progress.findViewById(R.id.progress_wheel) instanceof br.com.oblavo.ui.support.views.progress.ProgressWheel);
    }
}
