package br.com.fs.fslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.ui.activity.vivo.VivoProtegeActivity;

/** LoginProvider.init picks each carrier's config, and the config's intent opens that carrier's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginProviderTest {

    private static final Object[][] SCREENS = {
            {"vivo", "security", "vivo.VivoProtegeActivity"}, {"vivo", "funambol", "vivo.VivoCloudSyncActivity"},
            {"vivob2b", "security", "vivob2b.VivoB2BProtegeActivity"}, {"vivob2b", "funambol", "vivob2b.VivoB2BCloudSyncActivity"},
            {"hero", "security", "hero.HeroSecurityActivity"}, {"hero", "funambol", "hero.HeroCloudActivity"},
            {"oi", "security", "oi.OiSecurityActivity"}, {"oi", "funambol", "oi.OiCloudActivity"},
            {"tim", "security", "tim.TimSecurityActivity"}, {"tim", "funambol", "tim.TimBackupActivity"},
            {"tim", "learning", "learning.tim.TimLearningActivity"}};

    @Test
    @SuppressWarnings("unchecked")
    public void initPicksTheCarriersConfigAndItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        for (boolean stage : new boolean[]{false, true}) {
            for (Object[] screen : SCREENS) {
                LoginProvider.init(app, stage, (String) screen[1], (String) screen[0], "corr-1");
                br.com.fs.fslogin.config.Config config = LoginProvider.getConfig();
                assertEquals(screen[0], config.getCarrier());
                assertEquals(screen[1], config.getProduct());
                assertEquals(stage, config.isStage());
                Intent intent = config.getIntent(app, "3.6.7");
                assertEquals("br.com.fs.fslogin.ui.activity." + screen[2], intent.getComponent().getClassName());
                assertEquals("3.6.7", intent.getStringExtra("app_version"));
                assertNotNull(FirebaseApp.getInstance("FSFirebaseLoginAndroidSDK" + screen[0]));
                if (!stage) { // the screen opens for its own pair
                    LoginProvider.signOutCurrentUser(null);
                    try (ActivityController<android.app.Activity> controller = Robolectric.buildActivity(
                            (Class<android.app.Activity>) classOf(intent), intent).setup()) {
                        assertFalse((String) screen[2], controller.get().isFinishing());
                    }
                }
            }
        }
        LoginProvider.init(app, false, "learning", "fsensina", "corr-1");
        LoginProvider.signOutCurrentUser(null);
        try (ActivityController<android.app.Activity> controller = Robolectric.buildActivity(
                (Class<android.app.Activity>) classOf(LoginProvider.getConfig().getIntent(app, null)),
                LoginProvider.getConfig().getIntent(app, null)).setup()) {
            assertFalse(controller.get().isFinishing());
        }
        assertEquals("br.com.fs.fslogin.ui.activity.learning.fs.FSLearningActivity",
                LoginProvider.getConfig().getIntent(app, null).getComponent().getClassName());

        SharedPreferences prefs = app.getSharedPreferences("br.com.fs.fslogin", 0);
        assertEquals("fsensina", prefs.getString("carrier", null));
        assertEquals("corr-1", prefs.getString("correlationId", null));

        // a carrier or product the library does not serve leaves no config
        LoginProvider.init(app, false, "security", "claro", "corr-1");
        assertNull(LoginProvider.getConfig());
        LoginProvider.init(app, true, "learning", "fsensina", "corr-1");
        assertNull(LoginProvider.getConfig());
    }

    @SuppressWarnings("unchecked")
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void hostOpensTheVivoSecurityScreen() {
        Application app = RuntimeEnvironment.getApplication();
        LoginProvider.init(app, false, "security", "vivo", "corr-1");
        LoginProvider.signOutCurrentUser(null);
        Intent intent = LoginProvider.getConfig().getIntent(app, "3.6.7");
        try (ActivityController<VivoProtegeActivity> controller =
                     Robolectric.buildActivity(VivoProtegeActivity.class, intent).setup()) {
            VivoProtegeActivity activity = controller.get();
            assertFalse(activity.isFinishing());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.fslogin_vivo_security_components_frame).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.fslogin_vivo_security_progress_frame).getVisibility());
            assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.layout_login_viewpager_indicator)).getChildCount() > 0);
        }
    }

    @Test
    public void aScreenForAnotherCarrierRefusesWith201() {
        Application app = RuntimeEnvironment.getApplication();
        LoginProvider.init(app, false, "funambol", "vivo", "corr-1");
        Intent intent = new Intent(app, VivoProtegeActivity.class);
        try (ActivityController<VivoProtegeActivity> controller =
                     Robolectric.buildActivity(VivoProtegeActivity.class, intent).setup()) {
            assertTrue(controller.get().isFinishing());
            assertEquals(201, org.robolectric.Shadows.shadowOf(controller.get()).getResultCode());
        }
    }
}
