package br.com.oblavo.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import br.com.oblavo.R;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.Screens;
import br.com.oblavo.ui.dialogs.FsConfirmDialog;
import br.com.oblavo.ui.dialogs.FsDialog;
import br.com.oblavo.ui.dialogs.FsProgressInfoDialog;
import br.com.oblavo.ui.dialogs.tutorial.TutorialDialogFragment;
import br.com.oblavo.ui.home.activities.HomeActivity;
import br.com.oblavo.ui.home.activities.VisionOfProtectionActivity;
import br.com.oblavo.ui.notification.activities.NotificationActivity;
import br.com.oblavo.ui.onboarding.activities.OnBoardingActivity;
import br.com.oblavo.ui.settings.activities.SettingsActivity;
import br.com.oblavo.ui.settings.activities.WebActivity;

/** Host screens: Home for a signed-in user whose licence is bound (behind the licence check). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // whole lists on screen
public class HomeScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Screens.signIn("5511987650101");
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** The dashboard's tabs, settings, help chat and the navigate extra each open their screen. */
    @Test
    public void dashboardTabsSettingsChatAndNavigate() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.settle(300);
        LinearLayout tabs = home.findViewById(R.id.lyt_tabs);
        String[] names = app.getResources().getStringArray(R.array.tab_names);
        assertEquals(names.length, tabs.getChildCount());
        View resolve = tabs.findViewWithTag(app.getString(R.string.vivo_tab_resolve));
        assertEquals(app.getString(R.string.vivo_tab_resolve), ((TextView) resolve.findViewById(R.id.txt_tab_title)).getText());
        shadowOf(home).clearNextStartedActivities();

        resolve.performClick();
        Intent help = Screens.awaitStarted(home, WebActivity.class);
        assertEquals(app.getString(R.string.file_heldesk), help.getStringExtra("file_name"));

        home.findViewById(R.id.img_chatbot).performClick();
        assertEquals(app.getString(R.string.url_help_support), Screens.awaitStarted(home, WebActivity.class).getStringExtra("page_url"));

        home.findViewById(R.id.img_settings).performClick();
        Screens.awaitStarted(home, SettingsActivity.class);

        home.findViewById(R.id.lyt_protection).performClick();
        Screens.awaitStarted(home, VisionOfProtectionActivity.class);

        HomeActivity navigated = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("navigate", 100004)).setup().get();
        Screens.awaitStarted(navigated, VisionOfProtectionActivity.class);
    }

    /** A signed-out user whom the navigate extra sends to the help desk is taken to onboarding only. */
    @Test
    public void signedOutUserIsNotNavigated() throws Exception {
        new AppPref(app).setBoolPreference("logged_in", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("navigate", 6)).create().get();
        assertTrue(home.isFinishing());
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(home).getNextStartedActivity()) != null; ) {
            started.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        assertEquals(Collections.singletonList(OnBoardingActivity.class.getName()), started);
    }

    /** Home opened without a network says so; once a network is back, its next resume loads the cloud data. */
    @Test
    public void dataLoadsOnTheFirstResumeWithANetwork() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Screens.awaitDialog(FsDialog.class, app.getString(R.string.msg_no_internet_connection)).dismiss();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        controller.pause().resume();
        TextView cloud = controller.get().findViewById(R.id.txt_cloud_info);
        Screens.until(() -> cloud.isShown() && cloud.getText().toString().endsWith("%"));
    }

    /** Home recreated, as when the device is rotated, shows its dashboard again. */
    @Test
    public void homeShowsAgainAfterARotation() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.recreate();
        assertNotNull(controller.get().findViewById(R.id.txt_cloud_info));
    }

    /**
     * Home starts the SDK behind its progress dialog, asks for the overlay, tells the user that the start failed
     * (the SDK's start refuses here) and, when sent to, asks for the accessibility service.
     */
    @Test
    public void sdkStartsBehindItsProgressThenAsksForTheOverlayAndAccessibility() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        if (asked != null) {
            // the SDK's permissions are asked first; granted, the start goes on
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        FsConfirmDialog overlay = Screens.awaitDialog(FsConfirmDialog.class,
                app.getString(R.string.text_overlay_permission_message));
        assertFalse("the progress dialog is gone", Screens.showing(FsProgressInfoDialog.class));
        overlay.findViewById(R.id.txt_positive).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Screens.awaitDialog(FsConfirmDialog.class, app.getString(R.string.sdk_initialization_failure_description));

        controller.newIntent(new Intent(app, HomeActivity.class).putExtra("navigate", 100002));
        Screens.awaitDialog(FsConfirmDialog.class,
                String.format(app.getString(R.string.text_enable_safe_browsing), app.getString(R.string.app_name)));
    }

    /** The notification icon opens the notifications screen with its list; the tutorial reopens from settings. */
    @Test
    public void notificationsScreenOpensFromHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.img_notification).performClick();
        Intent open = Screens.awaitStarted(home, NotificationActivity.class);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        Screens.settle(200);
        RecyclerView list = Screens.find(screen.getWindow().getDecorView(), RecyclerView.class);
        assertNotNull(list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(screen.getWindow().getDecorView()), Screens.texts(screen.getWindow().getDecorView())
                .contains(app.getString(R.string.secure_wifi_title)));

        home.findViewById(R.id.img_settings).performClick();
        ShadowActivity.IntentForResult settingsOpened = shadowOf(home).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsOpened.intent).setup().get();
        RecyclerView rows = settings.findViewById(R.id.list_settings);
        Screens.until(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.texts(rows.getChildAt(i)).contains(app.getString(R.string.title_tutorial))) rows.getChildAt(i).performClick();
        }
        assertTrue(settings.isFinishing());
        shadowOf(home).receiveResult(settingsOpened.intent, shadowOf(settings).getResultCode(), null);
        Screens.until(() -> home.getSupportFragmentManager().findFragmentByTag(TutorialDialogFragment.class.getSimpleName()) != null);
    }
}
