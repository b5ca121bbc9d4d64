package br.com.fs.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import br.com.fs.nps.di.NpsModule;
import br.com.fs.nps.rules.NpsRulesNew;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.NpsRoutes;
import stubserver.StubServer;

/** When the survey shows, and the survey itself as NpsRulesNew opens it, against the NPS server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NpsSurveyTest {

    private static final long DAY = 86_400_000L;

    private final NpsRulesNew rules = new NpsRulesNew("vivo", "Oblavo", "3.6.7", "Pixel");

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        NpsModule.Companion.setTest(false);
    }

    @Test
    public void surveyShowsAfterSixtyDaysOrUnratedForAFeatureUsedTwice() {
        long now = System.currentTimeMillis();
        assertTrue(rules.shouldLaunchNps(0, 0, now - 60 * DAY, true, 2));
        assertFalse(rules.shouldLaunchNps(0, 0, now - 59 * DAY, true, 2));
        assertTrue(rules.shouldLaunchNps(5, 0, now, false, 2));
        assertFalse(rules.shouldLaunchNps(6, 0, now, false, 2));
        assertFalse(rules.shouldLaunchNps(-1, 0, now, false, 2));
        assertFalse(rules.shouldLaunchNps(0, 0, now, false, 1));
    }

    /** The carrier's theme (no action bar) is the one the activity's window is built with. */
    @Test
    public void surveyWindowTakesTheCarrierTheme() {
        NewNpsActivity activity = (NewNpsActivity) open("11911110005", false);
        assertNull(activity.getSupportActionBar());
    }

    @Test
    public void lowScoreGoesThroughFormAndHelpChannelsToTheServer() throws Exception {
        Activity activity = open("11911110001", false);
        Dialog dialog = dialog(activity);
        assertFalse(dialog.findViewById(R.id.nps_vote_button).isEnabled());
        dialog.findViewById(R.id.nps_radio_seven).performClick();
        idle();
        dialog.findViewById(R.id.nps_vote_button).performClick();
        idle();

        assertEquals("Sua nota: 7", ((TextView) dialog.findViewById(R.id.nps_form_title_rate_text_view)).getText().toString());
        ((EditText) dialog.findViewById(R.id.nps_form_email_edit_text)).setText("user@mail.example");
        ((EditText) dialog.findViewById(R.id.nps_form_comment_edit_text)).setText("more speed");
        dialog.findViewById(R.id.nps_form_send_button).performClick();
        idle();
        dialog.findViewById(R.id.nps_button_chat).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra(NewNpsActivity.EXTRA_NPS_CONTACT_CHANNEL_RETURN, -1));
        String survey = waitForSurvey("11911110001");
        assertTrue(survey, survey.contains("\"score\":7") && survey.contains("\"contact_channel\":2")
                && survey.contains("\"email\":\"user@mail.example\"") && survey.contains("\"open_answer\":\"more speed\""));
    }

    @Test
    public void highScoreAsksForThePlayRatingAndSubmitsToTheBff() throws Exception {
        Activity activity = open("11911110002", true);
        Dialog dialog = dialog(activity);
        dialog.findViewById(R.id.nps_radio_ten).performClick();
        idle();
        dialog.findViewById(R.id.nps_vote_button).performClick();
        idle();
        dialog.findViewById(R.id.nps_google_play_button).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=br.com.fs.vivoprotege", store.getDataString());
        String survey = waitForSurvey("11911110002");
        assertTrue(survey, survey.contains("\"score\":10") && survey.contains("\"store_voted\":\"true\"")
                && survey.contains("\"bff_mode\":true"));
    }

    @Test
    public void failedSubmitIsKeptAndSentWithTheNextSurvey() throws Exception {
        NpsModule.Companion.swapForTest("http://localhost:" + StubServer.PORT + "/nps/unavailable/");
        Activity first = open("11911110003", false);
        dialog(first).findViewById(R.id.nps_close_button).performClick();
        waitFor(() -> cache().contains("11911110003"));

        NpsModule.Companion.setTest(false);
        Activity second = open("11911110004", false);
        dialog(second).findViewById(R.id.nps_close_button).performClick();
        String resent = waitForSurvey("11911110003");
        assertTrue(resent, resent.contains("\"score\":-1") && resent.contains("\"store_voted\":\"false\""));
        waitForSurvey("11911110004");
        waitFor(() -> cache().isEmpty());
    }

    /** A survey filled in and parceled (as a saved state or an extra carries it) comes back with its answers. */
    @Test
    public void filledSurveySurvivesAParcel() {
        NpsModel model = new NpsModel("vivo", "Oblavo", "11911110006");
        model.setScore(7);
        model.setOpenAnswer("more speed");
        model.setContactChannel(2);
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        NpsModel back = NpsModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(7, back.getScore());
        assertEquals("more speed", back.getOpenAnswer());
        assertEquals(2, back.getContactChannel());
    }

    private Activity open(String msisdn, boolean bff) {
        rules.insertNpsInfo(msisdn, "premium", bff);
        rules.shouldLaunchNps(1, 0, 0, false, 2);
        Intent intent = rules.getIntent(RuntimeEnvironment.getApplication(), "custom-token");
        Activity activity = Robolectric.buildActivity(NewNpsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static Dialog dialog(Activity activity) {
        return ((DialogFragment) ((NewNpsActivity) activity).getSupportFragmentManager().findFragmentByTag("dialog"))
                .getDialog();
    }

    private static String cache() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences("NpsSurveyCache", Context.MODE_PRIVATE).getString("NPS_LOCAL_CACHE", "");
    }

    private static String waitForSurvey(String msisdn) throws Exception {
        String[] found = new String[1];
        waitFor(() -> {
            List<String> received = NpsRoutes.received();
            for (String survey : received) {
                if (survey.contains("\"msisdn\":\"" + msisdn + "\"")) {
                    found[0] = survey;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }
}
