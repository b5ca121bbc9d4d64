package br.com.fs.fslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseSignoutResponse;
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseTokenResponse;
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseUserInfoResponse;
import br.com.fs.fslogin.ui.activity.vivo.VivoProtegeActivity;
import br.com.fs.fslogin.ui.activity.vivo.trial.VivoProtegeTrialActivity;
import br.com.fs.fslogin.utils.FirebaseTokenUtils;

/** An existing session: token refresh, the product check on the login screen, sign-out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExistingSessionTest {

    private static final String MSISDN = "5521998765432";

    @Test
    public void sessionRefreshesChecksTheProductAndSignsOut() throws Exception {
        Application app = LoginFlows.start("vivo", "security");
        LoginFlows.signIn("vivo", "security", MSISDN);
        assertTrue(LoginProvider.isUserLogged());

        final List<String> answers = new ArrayList<>();
        LoginProvider.getTokenForCurrentUser(true, tokenCallback(answers));
        assertEquals("extref", answers.get(1));
        assertNull(FirebaseTokenUtils.parseToken(answers.get(0)).getExtref().getFsvendor());

        // not provisioned: the screen sends the user to the trial; once provisioned, it answers 200 at once
        VivoProtegeActivity first = Robolectric.buildActivity(VivoProtegeActivity.class,
                LoginProvider.getConfig().getIntent(app, "3.6.7")).setup().get();
        Intent trial = shadowOf(first).getNextStartedActivity();
        assertEquals(VivoProtegeTrialActivity.class.getName(), trial.getComponent().getClassName());
        LoginFlows.browse("http://localhost:18080/login/web/vivo/security/trial?token=" + trial.getStringExtra("token"));

        VivoProtegeActivity second = Robolectric.buildActivity(VivoProtegeActivity.class,
                LoginProvider.getConfig().getIntent(app, "3.6.7")).setup().get();
        assertTrue(second.isFinishing());
        assertEquals(200, shadowOf(second).getResultCode());

        answers.clear();
        LoginProvider.getUserInfo(true, new LoginFirebaseUserInfoResponse() {
            @Override
            public void userInfoSuccess(String userInfo, String extRefKey) {
                answers.add(userInfo);
            }

            @Override
            public void userInfoError(String message, int code) {
                answers.add("error " + code);
            }
        });
        assertTrue(answers.get(0), answers.get(0).contains("\"fsvendor\":\"vivo-fsvendor-" + MSISDN + "\""));

        answers.clear();
        LoginProvider.signOutCurrentUser(new LoginFirebaseSignoutResponse() {
            @Override
            public void signoutSuccess() {
                answers.add("signed out");
            }

            @Override
            public void signoutError(String message) {
                answers.add(message);
            }
        });
        assertEquals("signed out", answers.get(0));
        assertFalse(LoginProvider.isUserLogged());
        assertFalse(app.getSharedPreferences("br.com.fs.fslogin", 0).getBoolean("finishedSuccessful", true));
        answers.clear();
        LoginProvider.getTokenForCurrentUser(true, tokenCallback(answers));
        assertEquals("error " + LoginProvider.GENERIC_ERROR_CODE, answers.get(0));
    }

    @Test
    public void anUnreachableSignInServerIsANetworkError() throws Exception {
        LoginFlows.start("vivo", "security");
        LoginFlows.signIn("vivo", "security", MSISDN);
        String server = FirebaseAuth.TOKEN_SERVER;
        FirebaseAuth.TOKEN_SERVER = "http://localhost:1/";
        try {
            List<String> answers = new ArrayList<>();
            LoginProvider.getTokenForCurrentUser(true, tokenCallback(answers));
            assertEquals("error " + LoginProvider.NETWORK_ERROR_CODE, answers.get(0));
            // a cached token needs no server
            answers.clear();
            LoginProvider.getTokenForCurrentUser(false, tokenCallback(answers));
            assertEquals("extref", answers.get(1));
        } finally {
            FirebaseAuth.TOKEN_SERVER = server;
        }
    }

    @Test
    public void aFailedRefreshOnTheLoginScreenSignsOutAndShowsTheForm() throws Exception {
        Application app = LoginFlows.start("vivo", "security");
        LoginFlows.signIn("vivo", "security", MSISDN);
        String server = FirebaseAuth.TOKEN_SERVER;
        FirebaseAuth.TOKEN_SERVER = "http://localhost:1/";
        try {
            VivoProtegeActivity login = Robolectric.buildActivity(VivoProtegeActivity.class,
                    LoginProvider.getConfig().getIntent(app, "3.6.7")).setup().get();
            assertFalse(LoginProvider.isUserLogged());
            assertEquals(View.GONE, login.findViewById(R.id.fslogin_vivo_security_progress_frame).getVisibility());
        } finally {
            FirebaseAuth.TOKEN_SERVER = server;
        }
    }

    private static LoginFirebaseTokenResponse tokenCallback(final List<String> answers) {
        return new LoginFirebaseTokenResponse() {
            @Override
            public void tokenSuccess(String token, String extRefKey) {
                answers.add(token);
                answers.add(extRefKey);
            }

            @Override
            public void tokenError(String message, int code) {
                answers.add("error " + code);
            }
        };
    }
}
