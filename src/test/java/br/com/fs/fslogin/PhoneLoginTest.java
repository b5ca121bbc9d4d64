package br.com.fs.fslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.ui.activity.pin.PinConfirmationActivity;
import br.com.fs.fslogin.ui.activity.vivo.VivoProtegeActivity;
import br.com.fs.fslogin.ui.activity.vivo.confirmation.VivoProtegeConfirmationActivity;
import br.com.fs.fslogin.ui.activity.vivo.trial.VivoProtegeTrialActivity;
import br.com.fs.fslogin.utils.FirebaseTokenUtils;
import stubserver.LoginRoutes;

/** Sign in by phone number and SMS PIN on the vivo security screen the host opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneLoginTest {

    private static final String MSISDN = "5511987654321";

    @Test
    public void phoneAndSmsPinEndInASignedInUserAndResult200() throws Exception {
        Application app = LoginFlows.start("vivo", "security");
        VivoProtegeActivity login = Robolectric.buildActivity(VivoProtegeActivity.class,
                LoginProvider.getConfig().getIntent(app, "3.6.7")).setup().get();

        // mobile login: the confirmation screen takes the number
        login.findViewById(R.id.btn_mobile_login).performClick();
        Intent confirmIntent = shadowOf(login).getNextStartedActivity();
        VivoProtegeConfirmationActivity confirm =
                Robolectric.buildActivity(VivoProtegeConfirmationActivity.class, confirmIntent).setup().get();
        assertFalse(confirm.findViewById(R.id.btn_merge).isShown()); // sign-up is for landlines only
        ((EditText) confirm.findViewById(R.id.et_phone_number)).setText("11987654321");
        confirm.findViewById(R.id.btn_login).performClick();
        assertTrue(confirm.isFinishing());
        LoginFlows.returnResult(login, confirmIntent, confirm);

        // the PIN screen asks the PIN service for an SMS
        Intent pinIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(PinConfirmationActivity.class.getName(), pinIntent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<PinConfirmationActivity> pinController =
                Robolectric.buildActivity(PinConfirmationActivity.class, pinIntent).setup();
        PinConfirmationActivity pin = pinController.get();
        LoginFlows.await(() -> LoginRoutes.lastSms(MSISDN) != null);
        String firstSms = LoginRoutes.lastSms(MSISDN);

        // resend: a new SMS with a new PIN
        LoginFlows.await(() -> pin.findViewById(R.id.resend_code).isEnabled());
        pin.findViewById(R.id.resend_code).performClick();
        LoginFlows.await(() -> !firstSms.equals(LoginRoutes.lastSms(MSISDN)));

        // a wrong PIN shows its error
        String code = sixDigits(LoginRoutes.lastSms(MSISDN));
        String wrong = code.equals("000000") ? "111111" : "000000";
        LoginFlows.await(() -> pin.findViewById(R.id.submit_confirmation_code).isEnabled());
        ((TextView) pin.findViewById(R.id.confirmation_code)).setText(wrong);
        pin.findViewById(R.id.submit_confirmation_code).performClick();
        TextView error = pin.findViewById(R.id.error_view);
        LoginFlows.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(pin.getString(R.string.error_invalid_transaction_id_pincode), error.getText().toString());

        // the SMS arrives through the retriever and signs the user in
        LoginFlows.receiveSms(app, LoginRoutes.lastSms(MSISDN));
        LoginFlows.await(pin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertTrue(LoginProvider.isUserLogged());
        LoginFlows.returnResult(login, pinIntent, pin);
        pinController.destroy();

        // the new user has no product yet: the trial page provisions it
        Intent trialIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(VivoProtegeTrialActivity.class.getName(), trialIntent.getComponent().getClassName());
        VivoProtegeTrialActivity trial = Robolectric.buildActivity(VivoProtegeTrialActivity.class, trialIntent).setup().get();
        WebView web = trial.findViewById(R.id.wv_trial);
        String finishedUrl = LoginFlows.browse(shadowOf(web).getLastLoadedUrl());
        assertNotNull(finishedUrl);
        shadowOf(web).getWebViewClient().onPageStarted(web, finishedUrl, null);
        assertEquals(300, shadowOf(trial).getResultCode());
        LoginFlows.returnResult(login, trialIntent, trial);

        // signed in and provisioned: result 200 with the token extras the host reads
        LoginFlows.await(login::isFinishing);
        assertEquals(200, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertEquals("extref", result.getStringExtra("firebaseAuthorization"));
        assertEquals(false, result.getBooleanExtra("LANDLINE", true));
        String token = result.getStringExtra("firebaseToken");
        assertEquals("vivo-fsvendor-" + MSISDN,
                FirebaseTokenUtils.parseToken(token).getExtref().getFsvendor());
    }

    @Test
    public void introPagerSwipesAcrossAllItsPagesBesideTheLandlineAndMobileButtons() throws Exception {
        Application app = LoginFlows.start("vivo", "security");
        VivoProtegeActivity login = Robolectric.buildActivity(VivoProtegeActivity.class,
                LoginProvider.getConfig().getIntent(app, "3.6.7")).setup().get();
        assertEquals("Entrar com telefone fixo", ((Button) login.findViewById(R.id.btn_landing_login)).getText().toString());
        assertEquals("Entrar com celular", ((Button) login.findViewById(R.id.btn_mobile_login)).getText().toString());

        // each swipe to the left moves one page on; past the second the first page is taken out of the pager
        ViewPager pager = login.findViewById(R.id.view_pager_login);
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 1; page < 4; page++) {
            swipeLeft(pager);
            assertEquals(page, pager.getCurrentItem());
        }

        // the landline button's number screen offers sign-up below "Entrar" (the mobile one does not)
        login.findViewById(R.id.btn_landing_login).performClick();
        VivoProtegeConfirmationActivity landline = Robolectric.buildActivity(VivoProtegeConfirmationActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        Button merge = landline.findViewById(R.id.btn_merge);
        assertTrue(merge.isShown());
        assertEquals("Cadastrar informações", merge.getText().toString());
    }

    private static void swipeLeft(View view) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float[] xs = {view.getWidth() * 0.9f, view.getWidth() * 0.7f, view.getWidth() * 0.4f, view.getWidth() * 0.1f};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, xs[i], y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // the pager settles as frames draw it, which Robolectric does not: let the time pass, then take draw's scroll step
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.computeScroll();
    }

    private static String sixDigits(String sms) {
        Matcher matcher = Pattern.compile("(\\d{6})").matcher(sms);
        assertTrue(matcher.find());
        return matcher.group(1);
    }
}
