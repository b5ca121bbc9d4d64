package br.com.oblavo.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.oblavo.R;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.Screens;
import br.com.oblavo.ui.dialogs.FsErrorDialog;
import br.com.oblavo.ui.dialogs.FsProfilePicDialog;
import br.com.oblavo.ui.onboarding.activities.OnBoardingActivity;
import br.com.oblavo.ui.onboarding.fragments.ProfilePictureFragment;
import stubserver.StubServer;

/** The launcher opens the login library; a signed-in user's licence read is refused and the error shows. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {

    private static final String MSISDN = "5511987650100";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @Test
    public void signInThenRefusedLicenceShowsTheError() throws Exception {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the login library's screen opens", login);

        FirebaseAuth auth = signIn();
        String token = auth.getCurrentUser().getIdToken(false).getResult().getToken();
        shadowOf(activity).receiveResult(login.intent, 200, new Intent().putExtra("firebaseToken", token));

        Dialog error = awaitDialog(FsErrorDialog.class);
        assertTrue(error.isShowing());
        assertNotNull(activity.getSharedPreferences("br.com.fs.vivoprotege", 0).getString("user:msisdn", null));
    }

    /** An error dialog given only its OK callback: OK closes it and runs the callback. */
    @Test
    public void errorDialogWithOnlyItsOkCallbackClosesOnOk() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        boolean[] ok = new boolean[1];
        FsErrorDialog error = new FsErrorDialog(activity, 400, () -> ok[0] = true);
        error.show();
        error.findViewById(R.id.txt_confirmation).performClick();
        assertTrue(ok[0]);
        assertFalse(error.isShowing());
    }

    /** The picture step's camera photo is kept when the app was killed while the camera was in front. */
    @Test
    public void cameraPhotoIsKeptAfterTheScreenIsRecreated() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<OnBoardingActivity> controller = Robolectric.buildActivity(OnBoardingActivity.class).setup();
        OnBoardingActivity activity = controller.get();
        activity.onUserDetailsSubmitted(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Screens.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof ProfilePictureFragment);
        activity.findViewById(R.id.lyt_profile_pic).performClick();
        Screens.awaitDialog(FsProfilePicDialog.class).findViewById(R.id.txt_take_pic).performClick();
        ShadowActivity.IntentForResult camera;
        do {
            camera = shadowOf(activity).getNextStartedActivityForResult();
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();
        OnBoardingActivity restored = Robolectric.buildActivity(OnBoardingActivity.class).setup(saved).get();
        shadowOf(restored).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        String path = new AppPref(restored).getPreference("pic_path");
        assertTrue(path, path.endsWith("/userimage/user_profile_image.jpg"));
    }

    /** The picture step keeps a gallery picture in the app's own file: the gallery's read grant on its link ends with the app. */
    @Test
    public void galleryPictureIsKeptInTheAppsOwnFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(Base64.getDecoder().decode(
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")));
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        activity.onUserDetailsSubmitted(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Screens.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof ProfilePictureFragment);
        activity.findViewById(R.id.lyt_profile_pic).performClick();
        Screens.awaitDialog(FsProfilePicDialog.class).findViewById(R.id.txt_upload_pic).performClick();
        ShadowActivity.IntentForResult gallery;
        do {
            gallery = shadowOf(activity).getNextStartedActivityForResult();
        } while (!Intent.ACTION_CHOOSER.equals(gallery.intent.getAction()));
        shadowOf(activity).callOnActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        AppPref pref = new AppPref(activity);
        Screens.until(() -> pref.getPreference("pic_path") != null || pref.getPreference("uri") != null);
        assertNull(pref.getPreference("uri"));
        assertTrue(new File(pref.getPreference("pic_path")).length() > 0);
    }

    private FirebaseAuth signIn() throws Exception {
        HttpURLConnection merge = (HttpURLConnection) new URL("http://localhost:" + StubServer.PORT
                + "/login/web/vivo/security/merge?msisdn=" + MSISDN).openConnection();
        merge.setInstanceFollowRedirects(false);
        String location = merge.getHeaderField("Location");
        FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance(LoginProvider.FIREBASE_APP_NAME_CARRIER));
        assertTrue(auth.signInWithCustomToken(location.substring(location.indexOf("token=") + 6)).isSuccessful());
        HttpURLConnection provision = (HttpURLConnection) new URL("http://localhost:" + StubServer.PORT
                + "/V3/firebase/vivo/verify-user").openConnection();
        provision.setRequestProperty("Authorization", auth.getCurrentUser().getIdToken(false).getResult().getToken());
        assertEquals(200, provision.getResponseCode());
        return auth;
    }

    private Dialog awaitDialog(Class<?> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d)) return d;
            }
            Thread.sleep(20);
        }
        fail("no " + type.getSimpleName() + " among " + ShadowDialog.getShownDialogs());
        return null;
    }
}
