package br.com.oblavo.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.miterio.optimizer.client.features.applock.ui.PinConfirmFragment;
import com.miterio.optimizer.client.features.applock.presenter.LockTypeProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.response.fs.License;
import br.com.oblavo.rest.response.fs.LicenseResponseData;
import br.com.oblavo.rest.response.fs.PackageInfoData;
import br.com.oblavo.ui.AuthenticatorActivity;
import br.com.oblavo.ui.Screens;
import br.com.oblavo.ui.dialogs.FsDialog;
import br.com.oblavo.ui.dialogs.FsLicenseRevokeDialog;
import br.com.oblavo.ui.dialogs.FsProfilePicDialog;
import br.com.oblavo.ui.home.activities.HomeActivity;
import br.com.oblavo.ui.interim.activity.InterimActivity;
import br.com.oblavo.ui.licensemanager.activity.LicenseManagerActivity;
import br.com.oblavo.ui.licensemanager.fragment.LicenseManagerDetailFragment;
import br.com.oblavo.ui.licensemanager.fragment.LicenseManagerShareFragment;
import br.com.oblavo.ui.onboarding.activities.OnBoardingActivity;
import br.com.oblavo.ui.settings.activities.SettingsActivity;
import br.com.oblavo.ui.settings.activities.WebActivity;
import br.com.oblavo.ui.settings.fragments.AboutFragment;
import br.com.oblavo.ui.settings.fragments.FaqsFragment;
import br.com.oblavo.ui.settings.fragments.ProfileFragment;

/**
 * The licence, profile, settings, upsell and token screens, for a signed-in user. The licence server refuses, so the licence
 * screens begin behind its check: with the licence list that onboarding's read would have cached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // whole lists on screen
public class AccountScreensTest {

    private static final String MSISDN = "5511987650104";
    private final OblaVo app = (OblaVo) RuntimeEnvironment.getApplication();
    private AppPref pref;

    @Before
    public void setUp() throws Exception {
        Screens.signIn(MSISDN);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        pref = new AppPref(app);
        pref.setPreference("my_license", new Gson().toJson(license("lic-1", "Phone", true)));
        // the file provider keeps its roots for the process, and each test has storage folders of its own
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** The licence list, a feature's devices, the share screen (refused: its error shows) and a revoke. */
    @Test
    public void licenceListDetailShareAndRevoke() throws Exception {
        ApiCache cache = app.getFsSecurityComponent().provideApiCache();
        LicenseResponseData licences = new LicenseResponseData();
        licences.setLicenseDataList(Arrays.asList(license("lic-1", "Phone", true), license("lic-2", "Tablet", false)));
        licences.setLicenseQuantity(5);
        cache.put(ApiCache.ApiName.Companion.getREAD_ALL_LICENSE(), licences);
        PackageInfoData plan = new PackageInfoData();
        plan.setName("Vivo Protege");
        cache.put(ApiCache.ApiName.Companion.getPACKAGE_INFO(), plan);

        LicenseManagerActivity screen = Robolectric.buildActivity(LicenseManagerActivity.class).setup().get();
        Screens.settle(200);
        String list = Screens.texts(screen.getWindow().getDecorView());
        assertTrue(list, list.contains("Vivo Protege"));
        clickItem(screen, app.getString(R.string.license_security));
        Screens.until(() -> current(screen) instanceof LicenseManagerDetailFragment);
        Screens.settle(200);
        String devices = Screens.texts(screen.getWindow().getDecorView());
        assertTrue(devices, devices.contains("Tablet"));
        assertTrue(devices, devices.contains("txt_details_value: 2 de 5\n"));

        clickItem(screen, "Tablet");
        screen.findViewById(R.id.btn_license_revoke).performClick();
        FsLicenseRevokeDialog revoke = Screens.awaitDialog(FsLicenseRevokeDialog.class, "Tablet");
        revoke.findViewById(R.id.txt_positive).performClick();
        Screens.settle(300);
        assertFalse(revoke.isShowing());

        screen.findViewById(R.id.btn_license_share).performClick();
        Screens.until(() -> current(screen) instanceof LicenseManagerShareFragment);
        View share = current(screen).getView();
        ((EditText) share.findViewById(R.id.et_sms)).setText("11987654321");
        share.findViewById(R.id.btn_license_share).performClick();
        Screens.awaitDialog(FsDialog.class, app.getString(R.string.license_share_failure));
    }

    /** The profile keeps the new name and device, sends them to the licence server, and offers a picture. */
    @Test
    public void profileSavesNameAndDeviceAndOffersAPicture() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickItem(settings, app.getString(R.string.title_profile));
        Screens.until(() -> current(settings) instanceof ProfileFragment);
        settings.findViewById(R.id.lyt_profile_pic).performClick();
        FsProfilePicDialog picture = Screens.awaitDialog(FsProfilePicDialog.class);
        picture.dismiss();

        ((EditText) settings.findViewById(R.id.edittxt_user_name)).setText("Beatriz");
        ((EditText) settings.findViewById(R.id.edittxt_device_name)).setText("Tablet");
        settings.findViewById(R.id.toolbar_action).performClick();
        Screens.until(() -> !(current(settings) instanceof ProfileFragment));
        assertEquals("Beatriz", pref.getPreference("user_name"));
        assertEquals("Tablet", pref.getPreference("device_name"));
    }

    /** The profile's "take photo" hands the camera a file of this app's provider to write the picture to. */
    @Test
    public void takePhotoOpensTheCameraWithAFileToWrite() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickItem(settings, app.getString(R.string.title_profile));
        Screens.until(() -> current(settings) instanceof ProfileFragment);
        settings.findViewById(R.id.lyt_profile_pic).performClick();
        Screens.awaitDialog(FsProfilePicDialog.class).findViewById(R.id.txt_take_pic).performClick();
        Intent camera = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://br.com.oblavo/userimage/user_profile_image.jpg", output.toString());
    }

    /** The camera's picture still reaches the profile when the app was killed while the camera was in front. */
    @Test
    public void takenPhotoIsKeptAfterTheScreenIsRecreated() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        clickItem(settings, app.getString(R.string.title_profile));
        Screens.until(() -> current(settings) instanceof ProfileFragment);
        settings.findViewById(R.id.lyt_profile_pic).performClick();
        Screens.awaitDialog(FsProfilePicDialog.class).findViewById(R.id.txt_take_pic).performClick();
        int cameraRequest = shadowOf(settings).getNextStartedActivityForResult().requestCode;
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();
        SettingsActivity restored = Robolectric.buildActivity(SettingsActivity.class).setup(saved).get();
        Screens.until(() -> current(restored) instanceof ProfileFragment);
        shadowOf(restored).callOnActivityResult(cameraRequest, Activity.RESULT_OK, null);
        assertTrue(pref.getPreference("pic_path"), pref.getPreference("pic_path").endsWith("/userimage/user_profile_image.jpg"));
    }

    /** A gallery picture is kept in the app's own file: the gallery's read grant on its link ends with the app. */
    @Test
    public void galleryPictureIsKeptInTheAppsOwnFile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickItem(settings, app.getString(R.string.title_profile));
        Screens.until(() -> current(settings) instanceof ProfileFragment);
        settings.findViewById(R.id.lyt_profile_pic).performClick();
        Screens.awaitDialog(FsProfilePicDialog.class).findViewById(R.id.txt_upload_pic).performClick();
        int galleryRequest = shadowOf(settings).getNextStartedActivityForResult().requestCode;
        shadowOf(settings).callOnActivityResult(galleryRequest, Activity.RESULT_OK, new Intent().setData(picked));
        Screens.until(() -> pref.getPreference("pic_path") != null || pref.getPreference("uri") != null);
        assertNull(pref.getPreference("uri"));
        assertTrue(new File(pref.getPreference("pic_path")).length() > 0);
    }

    /** About, FAQ and terms open; signing out asks for the app lock's PIN first, then returns to onboarding. */
    @Test
    public void settingsAboutFaqTermsAndSignOutBehindTheAppLock() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickItem(settings, app.getString(R.string.title_about));
        Screens.until(() -> current(settings) instanceof AboutFragment);
        settings.onBackPressed();
        Screens.settle(100);
        clickItem(settings, app.getString(R.string.title_faq_details));
        Screens.until(() -> current(settings) instanceof FaqsFragment);
        Screens.settle(100);
        assertTrue(((RecyclerView) Screens.find(current(settings).getView(), RecyclerView.class)).getAdapter().getItemCount() > 0);
        settings.onBackPressed();
        Screens.settle(100);
        clickItem(settings, app.getString(R.string.title_terms_service));
        assertEquals(app.getString(R.string.url_terms_of_service),
                Screens.awaitStarted(settings, WebActivity.class).getStringExtra("page_url"));

        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        new LockTypeProvider(app).savePinSecret("2468");
        clickItem(settings, app.getString(R.string.title_sign_out));
        Screens.until(() -> current(settings) instanceof PinConfirmFragment);
        for (char digit : "2468".toCharArray()) {
            settings.findViewById(app.getResources().getIdentifier("btn_confirm_" + digit, "id", app.getPackageName()))
                    .performClick();
        }
        Screens.awaitStarted(settings, OnBoardingActivity.class);
        assertFalse(pref.getBoolPreference("logged_in"));
    }

    /** A feature's upsell screen opened from Home asks for the subscription; a help page loads in the web screen. */
    @Test
    public void upsellAndWebPages() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.settle(200);
        home.findViewById(R.id.lyt_tabs).findViewWithTag(app.getString(R.string.vivo_tab_sync)).performClick();
        Intent upsell = Screens.awaitStarted(home, InterimActivity.class);
        InterimActivity interim = Robolectric.buildActivity(InterimActivity.class, upsell).setup().get();
        String shown = Screens.texts(interim.getWindow().getDecorView());
        assertTrue(shown, shown.contains(app.getString(R.string.interim_cloud_feature_title)));
        interim.findViewById(R.id.button_feature_action).performClick();
        Screens.until(interim::isFinishing);

        // the web screen loads pages once the installed browser engine is recent enough
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        chrome.versionName = "120.0.6099";
        shadowOf(app.getPackageManager()).installPackage(chrome);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra("toolbar_title", "Help").putExtra("file_name", app.getString(R.string.file_heldesk))).setup().get();
        WebView page = web.findViewById(R.id.web_page);
        Screens.until(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("file:///android_asset/help_desk"));
    }

    /** A calling app gets no token while its signature is not among the allowed ones. */
    @Test
    public void authenticatorAnswersTheCallingApp() throws Exception {
        // this app as installed, signed with a certificate of its own
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b0c0d")};
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(new Intent(app, AuthenticatorActivity.class), 7);
        AuthenticatorActivity authenticator = Robolectric.buildActivity(AuthenticatorActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        Screens.until(authenticator::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(authenticator).getResultCode());
        assertNull(shadowOf(authenticator).getResultIntent().getStringExtra("TOKEN"));
    }

    private static License license(String id, String device, boolean admin) {
        License license = new License();
        license.setLicenseId(id);
        license.setUserName("Ana");
        license.setDeviceName(device);
        license.setDeviceId(device.toLowerCase());
        license.setActive(true);
        license.setAdmin(admin);
        return license;
    }

    private static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Clicks the list row that shows the text. */
    private static void clickItem(Activity activity, String text) throws InterruptedException {
        Screens.until(() -> row(activity.getWindow().getDecorView(), text) != null);
        row(activity.getWindow().getDecorView(), text).performClick();
        Screens.settle(50);
    }

    private static View row(View view, String text) {
        if (view.getParent() instanceof RecyclerView && view.isShown() && Screens.texts(view).contains(text)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = row(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
