package br.com.oblavo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.oblavo.R;
import br.com.oblavo.ui.deeplink.DeepLink;
import br.com.oblavo.ui.deeplink.DeepLinkHandler;
import br.com.oblavo.ui.dialogs.tutorial.model.TutorialList;
import br.com.oblavo.ui.dialogs.tutorial.model.ViewPagerItem;
import br.com.oblavo.ui.dialogs.tutorial.pageradapter.TutorialPagerAdapter;
import br.com.oblavo.ui.settings.adapter.SettingsAdapter;
import br.com.oblavo.ui.settings.fragments.settings.SettingsConfigImpl;
import br.com.oblavo.ui.settings.fragments.settings.SettingsModel;
import br.com.oblavo.ui.support.views.FsSwitch;

/** The host screens' parts that run without the screens around them: deep links, the settings list, the tutorial pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HostScreensPartsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A deep link reaches HomeActivity through the manifest, and its host picks the destination. */
    @Test
    public void deepLinkOpensHomeAndNamesTheDestination() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("oblavo://security"));
        ResolveInfo home = context.getPackageManager().resolveActivity(link, 0);
        assertEquals("br.com.oblavo.ui.home.activities.HomeActivity", home.activityInfo.name);

        final int[] dest = {-2, -2};
        DeepLinkHandler handler = new DeepLinkHandler(context);
        handler.setListener((destID, option) -> dest[0] = destID);
        handler.setIntent(link);
        handler.performDeepLink();
        assertEquals(DeepLink.SECURITY, dest[0]);

        handler.setListener((destID, option) -> dest[1] = destID);
        handler.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("oblavo://nowhere")));
        handler.performDeepLink();
        assertEquals(-1, dest[1]);
    }

    /** The settings list shows the night-mode switch in its stored state; turning it reports the switch. */
    @Test
    public void settingsListTogglesNightMode() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.setTheme(R.style.HostTheme_NoActionBar);
        List<SettingsModel> rows = new SettingsConfigImpl(activity, false, true).getConfig();
        int night = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getAction() == SettingsModel.NIGHT_MODE) night = i;
        }
        assertNotEquals(-1, night);
        assertEquals(SettingsModel.SIGN_OUT, rows.get(rows.size() - 1).getAction());

        final List<View> clicked = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SettingsAdapter(rows, (position, item, itemView) -> clicked.add(itemView)));
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 4000));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        FsSwitch nightSwitch = list.findViewHolderForAdapterPosition(night).itemView.findViewById(R.id.switch_night_mode);
        assertTrue(nightSwitch.isChecked());
        nightSwitch.setChecked(false);
        assertEquals(1, clicked.size());
        assertTrue(clicked.get(0) instanceof FsSwitch);
        assertFalse(rows.get(night).isChecked());
    }

    /** The tutorial has two pages, each with its image, and a page shows its text. */
    @Test
    public void tutorialPagesShowTheirText() {
        List<ViewPagerItem> items = new TutorialList().itemTutorialList(context);
        assertEquals(2, items.size());
        assertNotEquals(0, items.get(0).getImageItem());

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Fragment page = new TutorialPagerAdapter(items, activity.getSupportFragmentManager()).getItem(1);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView text = page.getView().findViewById(R.id.tutorial_text);
        assertEquals(items.get(1).getText(), text.getText().toString());
    }
}
