package br.com.fs.fslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.ui.activity.ChatActivity;
import br.com.fs.fslogin.ui.activity.SecurityConfirmationActivity;
import br.com.fs.fslogin.ui.activity.learning.fs.FSLearningActivity;
import br.com.fs.fslogin.ui.activity.learning.tim.TimLearningActivity;
import br.com.fs.fslogin.ui.activity.pin.PinConfirmationActivity;
import br.com.fs.fslogin.utils.FirebaseTokenUtils;

/** The learning screens and the help chat page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LearningAndChatTest {

    @Test
    public void fsLearningConfirmsTheNumberAndEndsProvisionedWith200() throws Exception {
        Application app = LoginFlows.start("fsensina", "learning");
        FSLearningActivity login = Robolectric.buildActivity(FSLearningActivity.class,
                LoginProvider.getConfig().getIntent(app, "3.6.7")).setup().get();
        ((EditText) login.findViewById(R.id.editTextPhoneNumber)).setText("11912345678");
        login.findViewById(R.id.nextButton).performClick();

        Intent confirmIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(SecurityConfirmationActivity.class.getName(), confirmIntent.getComponent().getClassName());
        SecurityConfirmationActivity confirm =
                Robolectric.buildActivity(SecurityConfirmationActivity.class, confirmIntent).setup().get();
        assertEquals("(11) 91234-5678", ((TextView) confirm.findViewById(R.id.textViewPhoneNumber)).getText().toString());
        confirm.findViewById(R.id.nextButton).performClick();
        LoginFlows.returnResult(login, confirmIntent, confirm);

        Intent pinIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(PinConfirmationActivity.class.getName(), pinIntent.getComponent().getClassName());
        assertEquals("+5511912345678", pinIntent.getStringExtra("phone_number"));
        // the PIN screen's sign-in stands in here: the user is signed in and the screen answers RESULT_OK
        LoginFlows.signIn("fsensina", "learning", "5511912345678");
        shadowOf(login).receiveResult(pinIntent, Activity.RESULT_OK, null);

        LoginFlows.await(login::isFinishing);
        assertEquals(200, shadowOf(login).getResultCode());
        String token = shadowOf(login).getResultIntent().getStringExtra("firebaseToken");
        assertEquals("fsensina-learning-5511912345678", FirebaseTokenUtils.parseToken(token).getExtref().getLearning());
    }

    @Test
    public void timLearningShowsItsPagesAndStartsThePinLogin() throws Exception {
        Application app = LoginFlows.start("tim", "learning");
        TimLearningActivity login = Robolectric.buildActivity(TimLearningActivity.class,
                LoginProvider.getConfig().getIntent(app, "3.6.7")).setup().get();
        ViewPager pager = login.findViewById(R.id.view_pager_login);
        assertEquals(4, pager.getAdapter().getCount());
        ((EditText) login.findViewById(R.id.fslogin_tim_learning_edt_phone_number)).setText("21998887777");
        login.findViewById(R.id.fslogin_tim_learning_btn_login).performClick();
        Intent pinIntent = shadowOf(login).getNextStartedActivity();
        assertEquals("+5521998887777", pinIntent.getStringExtra("phone_number"));
    }

    @Test
    public void helpChatOpensTheCarriersChatPage() throws Exception {
        Application app = LoginFlows.start("vivo", "security");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app)).setup().get();
        WebView web = chat.findViewById(R.id.fslogin_chat_webview);
        assertEquals(LoginProvider.getConfig().getUrlChat(), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNotNull(LoginFlows.browse(shadowOf(web).getLastLoadedUrl()));
    }
}
