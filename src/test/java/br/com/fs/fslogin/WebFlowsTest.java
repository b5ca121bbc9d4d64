package br.com.fs.fslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.ui.activity.vivo.VivoProtegeActivity;
import br.com.fs.fslogin.ui.activity.vivo.automatic.AutomaticLoginVivoProtegeActivity;
import br.com.fs.fslogin.ui.activity.vivo.confirmation.VivoProtegeConfirmationActivity;
import br.com.fs.fslogin.ui.activity.vivo.merge.VivoProtegeMergeActivity;
import br.com.fs.fslogin.ui.activity.vivob2b.VivoB2BCloudSyncActivity;
import br.com.fs.fslogin.ui.activity.vivob2b.trial.VivoB2BCloudSyncTrialActivity;
import br.com.fs.fslogin.utils.FirebaseTokenUtils;
import stubserver.LoginRoutes;

/** Merge, confirmation and trial pages, and automatic login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebFlowsTest {

    @Test
    public void landlineMergePageSignsTheUserInWithItsCustomToken() throws Exception {
        Application app = LoginFlows.start("vivo", "security");
        VivoProtegeActivity login = Robolectric.buildActivity(VivoProtegeActivity.class,
                LoginProvider.getConfig().getIntent(app, "3.6.7")).setup().get();
        login.findViewById(R.id.btn_landing_login).performClick();
        Intent confirmIntent = shadowOf(login).getNextStartedActivity();
        VivoProtegeConfirmationActivity confirm =
                Robolectric.buildActivity(VivoProtegeConfirmationActivity.class, confirmIntent).setup().get();
        assertEquals(confirm.getString(R.string.login_title_landing),
                ((android.widget.TextView) confirm.findViewById(R.id.tv_login_title)).getText().toString());

        confirm.findViewById(R.id.btn_merge).performClick();
        Intent mergeIntent = shadowOf(confirm).getNextStartedActivity();
        VivoProtegeMergeActivity merge = Robolectric.buildActivity(VivoProtegeMergeActivity.class, mergeIntent).setup().get();
        WebView web = merge.findViewById(R.id.wv_trial);
        String finished = LoginFlows.browse(shadowOf(web).getLastLoadedUrl() + "?msisdn=551133334444");
        shadowOf(web).getWebViewClient().onPageStarted(web, finished, null);
        assertEquals(Activity.RESULT_OK, shadowOf(merge).getResultCode());

        LoginFlows.returnResult(confirm, mergeIntent, merge);
        assertEquals(200, shadowOf(confirm).getResultCode());
        LoginFlows.returnResult(login, confirmIntent, confirm);

        LoginFlows.await(login::isFinishing);
        assertEquals(200, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertEquals("extref_fixo", result.getStringExtra("firebaseAuthorization"));
        assertTrue(result.getBooleanExtra("LANDLINE", false));
        assertTrue(LoginProvider.isUserLogged());
        // the host reads the signed-in number from the ID token
        assertEquals("+551133334444",
                FirebaseTokenUtils.parseToken(result.getStringExtra("firebaseToken")).getPhoneNumber());
    }

    @Test
    public void b2bCloudTrialPageEndsIn300AndTheLoginIn200() throws Exception {
        Application app = LoginFlows.start("vivob2b", "funambol");
        LoginFlows.signIn("vivob2b", "funambol", "5511955556666");
        VivoB2BCloudSyncActivity login = Robolectric.buildActivity(VivoB2BCloudSyncActivity.class,
                LoginProvider.getConfig().getIntent(app, "3.6.7")).setup().get();
        LoginFlows.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent trialIntent = shadowOf(login).getNextStartedActivity();
        VivoB2BCloudSyncTrialActivity trial =
                Robolectric.buildActivity(VivoB2BCloudSyncTrialActivity.class, trialIntent).setup().get();
        WebView web = trial.findViewById(R.id.wv_trial);
        String finished = LoginFlows.browse(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, finished, null);
        assertEquals(300, shadowOf(trial).getResultCode());
        LoginFlows.returnResult(login, trialIntent, trial);
        LoginFlows.await(login::isFinishing);
        assertEquals(200, shadowOf(login).getResultCode());
    }

    @Test
    public void b2bLandlineButtonAsksForALandlineNumber() throws Exception {
        Application app = LoginFlows.start("vivob2b", "security");
        br.com.fs.fslogin.ui.activity.vivob2b.VivoB2BProtegeActivity login = Robolectric.buildActivity(
                br.com.fs.fslogin.ui.activity.vivob2b.VivoB2BProtegeActivity.class,
                LoginProvider.getConfig().getIntent(app, "3.6.7")).setup().get();
        login.findViewById(R.id.btnStationaryLogin).performClick();
        assertTrue(shadowOf(login).getNextStartedActivity().getBooleanExtra("landing_login", false));
        assertTrue(LoginProvider.isLandline());
    }

    @Test
    public void automaticLoginTakesTheCarrierAppsUser() throws Exception {
        Application app = LoginFlows.start("vivo", "security");
        // a carrier app answers the provider action but its certificate is not an authorized one: it is not asked
        String action = LoginProvider.getConfig().getTokenProviderByIntentName().get(0);
        PackageInfo carrierApp = new PackageInfo();
        carrierApp.packageName = "com.example.carrier";
        carrierApp.signatures = new Signature[]{new Signature("00ff00ff")};
        shadowOf(app.getPackageManager()).installPackage(carrierApp);
        ComponentName provider = new ComponentName("com.example.carrier", "com.example.carrier.TokenActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(provider);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(provider, new IntentFilter(action));
        VivoProtegeActivity login = Robolectric.buildActivity(VivoProtegeActivity.class,
                LoginProvider.getConfig().getIntent(app, "3.6.7")).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());

        // what a trusted carrier app answers: its user's token, confirmed on the automatic-login screen
        Intent answer = new Intent().putExtra("EXTRA_DECODED_TOKEN", LoginRoutes.carrierAccessToken("vivo", "5511977778888"));
        java.lang.reflect.Method onResult = br.com.fs.fslogin.ui.activity.LoginBaseActivity.class
                .getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(login, 1001, Activity.RESULT_OK, answer);
        Intent confirmIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(AutomaticLoginVivoProtegeActivity.class.getName(), confirmIntent.getComponent().getClassName());
        AutomaticLoginVivoProtegeActivity confirm =
                Robolectric.buildActivity(AutomaticLoginVivoProtegeActivity.class, confirmIntent).setup().get();
        assertEquals("(11) 97777-8888", ((EditText) confirm.findViewById(R.id.et_phone_number)).getText().toString());
        confirm.findViewById(R.id.btn_login).performClick();
        LoginFlows.returnResult(login, confirmIntent, confirm);

        LoginFlows.await(login::isFinishing);
        assertEquals(200, shadowOf(login).getResultCode());
        assertTrue(LoginProvider.isUserLogged());
    }
}
