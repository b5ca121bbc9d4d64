/*
 * Runs the onboarding flow that signs a user in and ties this device to a license before the home
 * screen opens. onCreate sends users who are logged in and have a name and device saved straight
 * to HomeActivity; anyone else sees the welcome or login fragment. After login, event 191 fetches
 * a Firebase token through OnBoardingPresenter, and that token is used to read all licenses
 * through LicenseManagerPresenter. onReadAllSuccess then either reuses this device's license,
 * starts the name and device prompts that end in createLicense, or opens the license detail
 * screen. mNewLicense links createLicense to onCreateSuccess, and mLicenseResponseData carries the
 * last license read into the detail texts and saveLicenseInfo.
 */
package br.com.oblavo.ui.onboarding.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import br.com.fs.core.extensions.ActivityExtKt;
import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.core.utils.GsonProvider;
import br.com.fs.core.utils.Logger;
import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseSignoutResponse;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.component.DaggerOnBoardingComponent;
import br.com.oblavo.di.component.OnBoardingComponent;
import br.com.oblavo.di.modules.LicenseManagerModule;
import br.com.oblavo.di.modules.OnBoardingModule;
import br.com.oblavo.di.modules.PackageInfoModule;
import br.com.oblavo.di.modules.SubscriptionModule;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.mvp.presenter.LicenseManagerRequest;
import br.com.oblavo.mvp.presenter.OnBoardingPresenter;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;
import br.com.oblavo.mvp.views.LicenseManagerView;
import br.com.oblavo.mvp.views.OnBoardingView;
import br.com.oblavo.mvp.views.PackageInfoView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.response.FsResponse;
import br.com.oblavo.rest.response.GetUserInfo;
import br.com.oblavo.rest.response.GetUserInfoData;
import br.com.oblavo.rest.response.firebase.FirebaseRemoteConfig;
import br.com.oblavo.rest.response.fs.License;
import br.com.oblavo.rest.response.fs.LicenseResponseData;
import br.com.oblavo.rest.response.fs.PackageInfoData;
import br.com.oblavo.ui.AbstractActivity;
import br.com.oblavo.ui.antivirus.activity.VirusScannerActivity;
import br.com.oblavo.ui.dialogs.FsDialog;
import br.com.oblavo.ui.dialogs.FsErrorDialog;
import br.com.oblavo.ui.home.activities.HomeActivity;
import br.com.oblavo.ui.licensemanager.fragment.LicenseManagerDetailFragment;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.oblavo.ui.models.LicenceManagerFeature;
import br.com.oblavo.ui.models.Protection;
import br.com.oblavo.ui.onboarding.fragments.LoadingFragment;
import br.com.oblavo.ui.onboarding.fragments.LoginFragment;
import br.com.oblavo.ui.onboarding.fragments.ProfilePictureFragment;
import br.com.oblavo.ui.onboarding.fragments.PromptFragment;
import br.com.oblavo.ui.onboarding.fragments.WelcomeFragment;
import br.com.oblavo.utils.CollectionUtils;
import br.com.oblavo.utils.DialogUtils;
import br.com.oblavo.utils.FlavorsUtil;
import br.com.oblavo.utils.Utils;

import com.miterio.optimizer.client.features.applock.ui.LockValidationActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

/**
 * Serves as the view for the license, package info and onboarding presenters, whose results come
 * back through the Success and Failure methods below, and as the listener for the prompt and
 * profile picture fragments.
 */
public class OnBoardingActivity extends AbstractActivity implements PromptFragment
        .OnUserDetailsSubmitListener, ProfilePictureFragment.OnProfilePictureListener, LicenseManagerView,
        PackageInfoView, OnBoardingView {

    /**
     * Key and values read from the launch intent extras to route a push notification click to the
     * lock or scanner screen.
     */
    private static final String NOTIFICATION_ACTION = "action";
    private static final String NOTIFICATION_SCAN = "scan";
    private static final String NOTIFICATION_LOCK = "lock";
    private static final String ANALYTICS_CLICK_PUSH = "click_push";
    private static final String ANALYTICS_LABEL_SUCCESS = "success";
    private static final String ANALYTICS_LOGIN_CATEGORY = "login_success";
    private static final String ANALYTICS_LOGIN_ACTION = "login";

    private static final String TAG = "OnBoardingActivity";
    /**
     * Every cloud storage text built in getCloudData uses this value, so changing it changes all
     * of them at once.
     */
    private static final String CLOUD_STORAGE_SIZE = "0GB";
    @Inject
    LicenseManagerPresenter mLicenseManagerPresenter;
    @Inject
    OnBoardingPresenter mOnBoardingPresenter;
    @Inject
    PackageInfoPresenter mPackageInfoPresenter;
    @Inject
    AppAnalytics appAnalytics;
    @Inject
    AppPref mAppPref;
    private String notificationAction;
    /**
     * Built by createLicense from the stored user and device names and completed with the server's
     * license id in onCreateSuccess, so createLicense must run before a successful create callback
     * arrives.
     */
    private License mNewLicense;
    /**
     * Holds the last non-null result of onReadAllSuccess; until then getSecurityData returns null
     * and saveLicenseInfo passes null to the presenter.
     */
    private LicenseResponseData mLicenseResponseData;
    private OnBoardingComponent mOnBoardingComponent;
    /**
     * Set only when the security detail screen (event 304) is opened, and it makes onBackPressed
     * sign out of Firebase instead of finishing.
     */
    private Boolean isLicenseManagerDetailCalled = false;
    /**
     * Taken at onCreate so that launchHomePage can tell whether a different number signed in
     * during this onboarding.
     */
    private String previousMsisdn = "";

    @Override
    protected String getToolbarPrimaryTitle() {
        // A null title, so this screen shows no primary toolbar title.
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views reach the presenters only through WeakReference, so the presenters don't hold the
        // activity. The component is built before super.onCreate, which recreates the saved
        // fragments, and they inject from it in their onCreate. Injection must finish before
        // mAppPref is used below.
        mOnBoardingComponent = DaggerOnBoardingComponent.builder().
                onBoardingModule(new OnBoardingModule(new WeakReference<OnBoardingView>(this))).
                subscriptionModule(new SubscriptionModule(null)).
                licenseManagerModule(new LicenseManagerModule(new WeakReference<LicenseManagerView>(this))).
                packageInfoModule(new PackageInfoModule(new WeakReference<PackageInfoView>(this))).
                fsSecurityComponent(((OblaVo) getApplicationContext()).getFsSecurityComponent()).
                build();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_container);
        mOnBoardingComponent.inject(this);
        mAppPref.setBoolPreference("app_went_background", true);
        // A stored -1 is replaced with 0, so both NPS counters start from zero on the first run
        // and keep their value after that.
        if (mAppPref.getIntPreference("nps_attempt_count") == -1) {
            mAppPref.setIntPreference("nps_attempt_count", 0);
        }
        if (mAppPref.getIntPreference("nps_ten_actions") == -1) {
            mAppPref.setIntPreference("nps_ten_actions", 0);
        }
        // Remote config is started before fetchVersionName is read below.
        FirebaseRemoteConfig.INSTANCE.startRemoteConfig();
        boolean isLoggedIn = mAppPref.getBoolPreference("logged_in");
        boolean isNameEntered = mAppPref.getBoolPreference("name_entered");
        boolean isDeviceEntered = mAppPref.getBoolPreference("device_entered");
        previousMsisdn = mAppPref.getPreference("user:msisdn");
        // All three flags must be true. If any one is missing, onboarding starts again from the
        // welcome or login step, and finish keeps Back from returning here.
        if (isLoggedIn && isNameEntered && isDeviceEntered) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            // These three flavors open with WelcomeFragment; every other flavor goes straight to
            // the login fragment.
            if (FlavorsUtil.Companion.isHero() || FlavorsUtil.Companion.isTim() || FlavorsUtil.Companion.isOi()) {
                ActivityExtKt.addFragment(this, new WelcomeFragment(), R.id.fragment_container);
            } else {
                addLoginFragment();
            }
        }

        String versionName = FirebaseRemoteConfig.INSTANCE.fetchVersionName();

        // A null remote version skips the check. Otherwise the built-in version string is compared
        // with the remote one, and the update dialog appears when checkCurrentAppVersion returns
        // true.
        if (versionName != null) {
            String currentVersionName = "3.6.7";
            if (DialogUtils.INSTANCE.checkCurrentAppVersion(currentVersionName, versionName)) {
                DialogUtils.INSTANCE.showUpdateRequestDialog(this);
            }
        }
        Bundle bundle = getIntent().getExtras();
        // Push deep links are honoured only for logged-in users, and this also runs after the home
        // redirect above has called finish.
        if (bundle != null && mAppPref.getBoolPreference("logged_in")) {
            getNotificationAction(bundle);
        }
    }

    /**
     * Stores the action in notificationAction and starts the matching screen after logging a
     * click_push event. An action other than lock or scan matches no case and starts nothing.
     */
    private void getNotificationAction(Bundle data) {
        if (data != null) {
            notificationAction = data.getString(NOTIFICATION_ACTION);
            // Extras without an action key are not push clicks
            if (notificationAction == null) {
                return;
            }
            switch (notificationAction) {
                case NOTIFICATION_LOCK:
                    appAnalytics.logFsEvent(ANALYTICS_CLICK_PUSH, NOTIFICATION_LOCK, ANALYTICS_CLICK_PUSH);
                    Intent lockIntent = new Intent(this, LockValidationActivity.class);
                    startActivity(lockIntent);
                    break;
                case NOTIFICATION_SCAN:
                    appAnalytics.logFsEvent(ANALYTICS_CLICK_PUSH, NOTIFICATION_SCAN, ANALYTICS_CLICK_PUSH);
                    Intent scanIntent = new Intent(this, VirusScannerActivity.class);
                    startActivity(scanIntent);
                    break;
            }
        }
    }

    private void addLoginFragment() {
        addFragment(R.id.fragment_container, new LoginFragment(), LoginFragment.class.getSimpleName(), false);
    }

    /**
     * Reads every license for the token's account with the carrier fixed to "vivo". The progress
     * dialog shows only when online and not finishing, and it is hidden later in onReadAllSuccess
     * or onReadAllFailure. When offline, only the no-internet dialog appears.
     */
    private void getAllLicenses(String token) {
        LicenseManagerRequest loginRequest = new LicenseManagerRequest();
        loginRequest.setBasicAuth(OblaVo.getBasicLicenseManagerAuth());
        loginRequest.setAuthorizationToken(token);
        loginRequest.setCarrier("vivo");
        loginRequest.setVersion(OblaVo.getApiVersionV2Name());
        if (isNetworkAvailable() && !isFinishing()) {
            showDialog();
            mLicenseManagerPresenter.get(loginRequest);
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * The token comes back in onGetFirebaseUserTokenSuccess, which calls getAllLicenses, so this
     * starts the token-then-licenses chain.
     */
    private void getFirebaseUserToken() {
        mOnBoardingPresenter.getFirebaseToken();
    }

    @Override
    public void onActivityCallback(int event, Object data) {
        // Event 192 opens home and 191 starts the token and license chain. Every other event
        // replaces the container with a license detail fragment. Only 304 and 305 attach feature
        // arguments; any other event shows the fragment without them.
        if (event == 192) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else if (event == 191) {
            getFirebaseUserToken();
        } else {
            Bundle args = new Bundle();
            args.putBoolean("license_share_disable", true);
            LicenseManagerDetailFragment licenseManagerDetailFragment = new LicenseManagerDetailFragment();
            if (event == 304) {
                // getSecurityData returns null while no license data has been read, and Gson then
                // serialises that null as the text "null".
                LicenceManagerFeature securityData = getSecurityData();
                String jsonSecurityFeature = GsonProvider.getInstance().getGson().toJson(securityData);
                args.putString("license_manager_feature", jsonSecurityFeature);
                // Only the security screen sets this flag, so only leaving that screen with Back
                // signs the user out.
                isLicenseManagerDetailCalled = true;
                licenseManagerDetailFragment.setArguments(args);
            } else if (event == 305) {
                LicenceManagerFeature cloudData = getCloudData();
                String jsonCloudFeature = GsonProvider.getInstance().getGson().toJson(cloudData);
                args.putString("license_manager_feature", jsonCloudFeature);
                licenseManagerDetailFragment.setArguments(args);
            }
            replaceFragment(R.id.fragment_container, licenseManagerDetailFragment, LicenseManagerDetailFragment
                    .class.getSimpleName(), true);
        }
    }

    /**
     * Builds the security feature for the detail screen from mLicenseResponseData, using the
     * license quantity both to pick the plural form and as its number.
     */
    private LicenceManagerFeature getSecurityData() {
        LicenceManagerFeature licenceManagerFeature = null;
        if (getResources() != null && mLicenseResponseData != null) {
            licenceManagerFeature = new LicenceManagerFeature();
            licenceManagerFeature.setScreen(304);
            licenceManagerFeature.setFeatureTitle(getString(R.string.license_security));
            String detail = String.format(getString(R.string.license_item_security_details),
                    getResources().getQuantityString(R.plurals.license_used_number,
                            mLicenseResponseData.getLicenseQuantity().intValue(), mLicenseResponseData
                                    .getLicenseQuantity()));
            licenceManagerFeature.setDetail(detail);
            licenceManagerFeature.setHeaderTitle(getString(R.string.license_item_licenses_used));
            // Gives "used of total". For example, 2 licenses in the list with a quantity of 5
            // gives "2 of 5".
            String s = mLicenseResponseData.getLicenseDataList().size() + " of " + mLicenseResponseData
                    .getLicenseQuantity();
            licenceManagerFeature.setHeaderValue(s);
            licenceManagerFeature.setAvailableLicense(mLicenseResponseData.getLicenseQuantity());
            licenceManagerFeature.setDeviceList(mLicenseResponseData.getLicenseDataList());
        }
        return licenceManagerFeature;
    }

    /**
     * Depends on no server data: the title, the detail and the header "0GB/0GB" all come from
     * CLOUD_STORAGE_SIZE.
     */
    private LicenceManagerFeature getCloudData() {
        LicenceManagerFeature licenceManagerFeature = new LicenceManagerFeature();
        licenceManagerFeature.setScreen(305);
        String freeSpace = String.format(getString(R.string.license_cloud_storage), CLOUD_STORAGE_SIZE);
        licenceManagerFeature.setFeatureTitle(freeSpace);
        String detail = String.format(getString(R.string.license_item_cloud_details), CLOUD_STORAGE_SIZE);
        licenceManagerFeature.setDetail(detail);
        licenceManagerFeature.setHeaderTitle(getString(R.string.license_item_total_space_used));
        String headerValue = CLOUD_STORAGE_SIZE + "/" + CLOUD_STORAGE_SIZE;
        licenceManagerFeature.setHeaderValue(headerValue);
        return licenceManagerFeature;
    }

    /**
     * Types 1 and 2 add a PromptFragment of that type, type 3 adds ProfilePictureFragment, and any
     * other value does nothing. The fragments are added on top of what the container already
     * holds, and no back stack entry is made.
     */
    private void loadFragment(int type) {
        if (type == 1 || type == 2) {
            Fragment fragment = PromptFragment.getInstance(type);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment_container, fragment);
            ft.commit();
        } else if (type == 3) {
            Fragment fragment = ProfilePictureFragment.getInstance(3);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment_container, fragment);
            ft.commit();
        }
    }

    @Override
    public void onUserDetailsSubmitted(final int type) {
        if (!isFinishing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (type == 1) {
                        loadFragment(2);
                    } else if (type == 2) {
                        if (TextUtils.equals("vivo", "vivo")) {
                            loadFragment(3);
                        } else {
                            createLicense();
                        }
                    }
                }
            }, 300);
        }
    }

    /**
     * Skips the prompt and picture steps and creates the license directly from the name and device
     * already stored in preferences.
     */
    public void heroInformationSent() {
        createLicense();
    }

    public OnBoardingComponent getOnBoardingComponent() {
        return mOnBoardingComponent;
    }

    @Override
    public void onCreateSuccess(License license) {
        // Only the license id is taken from the server; the other fields come from mNewLicense.
        // The token and license read then run again, so onReadAllSuccess decides the next screen
        // with fresh data. The progress dialog from createLicense stays up until that read ends.
        if (license != null) {
            mNewLicense.setLicenseId(license.getLicenseId());
            saveLicenseInfo(mNewLicense);
            getFirebaseUserToken();
        } else {
            Logger.error(TAG, "Error creating device");
            showUnknownEventHappenedAndSignOut();
        }
    }

    @Override
    public void onCreateFailure(int errorType) {
        hideDialog();
        showErrorDialogFragment(errorType, null);
    }

    @Override
    public void onUpdateFailure(int errorType) {
        showErrorDialogFragment(errorType, null);
    }

    @Override
    public void onReadUserFailure() {
        showUnknownEventHappened();
    }

    @Override
    public void onReadAllSuccess(LicenseResponseData data) {
        hideDialog();
        if (data != null) {
            mLicenseResponseData = data;
            // Marks the fragment state as not saved so the full back stack pop that follows can
            // run.
            onStateNotSaved();
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            List<License> licenseList = data.getLicenseDataList();
            // A non-empty list is handled by count. When it is full (size equals quantity), this
            // device's license goes home; otherwise the detail screen opens. When there is room
            // (size below quantity), this device's license goes home; otherwise Loading or prompt
            // 1 follows. A list larger than the quantity opens the detail screen. For example, a
            // quantity of 3, a list of 2 and no license for this device leads to the name prompt.
            if (!CollectionUtils.isEmpty(licenseList)) {
                int licenseQuantity = data.getLicenseQuantity();
                if (licenseList.size() == licenseQuantity) {
                    License availableLicense = getMyLicense(licenseList);
                    if (availableLicense != null) {
                        saveLicenseInfo(availableLicense);
                        launchHomePage();
                    } else {
                        // Two fixed strings are compared here, and neither matches, so control
                        // reaches the security detail screen at 361 rather than the user info
                        // request.
                        if ("vivo".equalsIgnoreCase("hero") ||
                                "vivo".equalsIgnoreCase("tim")) {
                            mOnBoardingPresenter.getUserInfo(mAppPref.getBoolPreference("landing_login"));
                        } else {
                            onActivityCallback(304, null);
                        }
                    }
                } else if (licenseList.size() < licenseQuantity) {
                    License availableLicense = getMyLicense(licenseList);
                    if (availableLicense != null) {
                        saveLicenseInfo(availableLicense);
                        launchHomePage();
                    } else if (FlavorsUtil.Companion.isHero() || FlavorsUtil.Companion.isOi() || FlavorsUtil
                            .Companion.isTim()) {
                        ActivityExtKt.addFragment(this, new LoadingFragment(), R.id.fragment_container);
                    } else {
                        loadFragment(1);
                    }
                } else {
                    onActivityCallback(304, null);
                }
            } else {
                Logger.info(TAG, "No license used free install very first time");
                // Covers a first install with no licenses at all. The welcome flavors replace the
                // container with LoadingFragment, while 371 adds it on top of what is there.
                if (!FlavorsUtil.Companion.isHero() && !FlavorsUtil.Companion.isOi() && !FlavorsUtil.Companion.isTim()) {
                    loadFragment(1);
                } else {
                    ActivityExtKt.replaceFragment(this, new LoadingFragment(), R.id.fragment_container);
                }
            }
        } else {
            showUnknownEventHappened();
        }
    }

    /**
     * Setting name_entered and device_entered makes the next onCreate go straight home once
     * logged_in is also true. The admin flag is set before the license is serialised, so the
     * stored my_license copy carries it.
     */
    private void saveLicenseInfo(License license) {
        mAppPref.setPreference("user_name", license.getUserName());
        mAppPref.setPreference("device_name", license.getDeviceName());
        mAppPref.setBoolPreference("name_entered", true);
        mAppPref.setBoolPreference("device_entered", true);
        license.setAdmin(true);
        mAppPref.setPreference("my_license", GsonProvider.getInstance().getGson().toJson
                (license));
        mLicenseManagerPresenter.setDeviceAdmin(license, mLicenseResponseData);
        appAnalytics.logFsEvent(ANALYTICS_LOGIN_CATEGORY, ANALYTICS_LOGIN_ACTION, ANALYTICS_LABEL_SUCCESS);
    }

    /**
     * A null result means no license in the list matched this device; callers then create a new
     * license or show the detail screen.
     */
    private License getMyLicense(List<License> licenses) {
        return Utils.getMyLicense(this, licenses);
    }

    private void launchHomePage() {
        // If the msisdn stored now differs from the one read at onCreate, the NPS preferences are
        // cleared for the new user; a null earlier value skips this. These flags differ from the
        // SINGLE_TOP launch in onCreate.
        if (previousMsisdn != null && !previousMsisdn.equalsIgnoreCase(mAppPref.getPreference("user:msisdn"))) {
            clearNpsPreferences();
        }
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * A failed license read logs the user out and signs out through the presenter before the error
     * appears. Pressing OK adds the login fragment on top without clearing the back stack.
     */
    @Override
    public void onReadAllFailure(int errorType) {
        hideDialog();
        mAppPref.setBoolPreference("logged_in", false);
        mLicenseManagerPresenter.signOut();
        showErrorDialogFragment(errorType, new FsErrorDialog.ErrorDialogFragmentClick() {
            @Override
            public void onOkClicked() {
                addLoginFragment();
            }
        });
    }

    /**
     * Presenter callbacks that this screen does not act on have empty bodies.
     */
    @Override
    public void onDeleteSuccess(LicenseResponseData data) {
    }

    @Override
    public void onDeleteFailure(int errorType) {
        hideDialog();
        showErrorDialogFragment(errorType, null);
    }

    @Override
    public void onForceTrial() {
        Logger.debug(TAG, "Method not implemented");
    }

    @Override
    public void onShareSuccess() {
    }

    @Override
    public void onShareFailure() {
    }

    /**
     * Package info failure is handled like other unrecoverable errors: the preferences are cleared
     * and the user is sent back to login.
     */
    @Override
    public void onPackageInfoFailure() {
        hideDialog();
        showUnknownEventHappenedAndSignOut();
    }

    @Override
    public void onPackageInfoSuccess(PackageInfoData packageInfoData) {
    }

    /**
     * Clears all preferences on a separate thread and shows the error dialog without waiting for
     * it. After OK, a successful Firebase sign-out runs signOut, which clears the back stack and
     * shows login; a sign-out error leaves everything as it is.
     */
    private void showUnknownEventHappenedAndSignOut() {
        if (!isFinishing()) {
            Thread myThread = new Thread() {
                public void run() {
                    /**
                     * Need to remove currently cached data.
                     */
                    mAppPref.removeAllPreferences();
                }
            };
            myThread.start();
            FsDialog errorDialog = new FsDialog(this, getString(R.string.title_unknown), getString(R.string
                    .title_unknown_desc), getString(R.string.ok));
            errorDialog.setDialogActionListener(new OnDialogClickListener() {

                @Override
                public void onActionSelected(int action) {
                    LoginProvider.signOutCurrentUser(new LoginFirebaseSignoutResponse() {
                        @Override
                        public void signoutSuccess() {
                            signOut();
                        }

                        @Override
                        public void signoutError(String errorMessage) {

                        }
                    });
                }

                @Override
                public void onActionSelected(int action, String message) {

                }
            });
            // Not cancelable, so the dialog closes only through its button and the sign-out path
            // behind it.
            errorDialog.setCancelable(false);
            errorDialog.show();
        }
    }

    @Override
    public void onProfilePictureClicked(int type) {
        // Only the picture step (type 3) finishes onboarding by creating the license.
        if (type == 3) {
            createLicense();
        }
    }

    /**
     * Sends the stored user and device names, the device id and the OS release to create a
     * license; the result arrives in onCreateSuccess or onCreateFailure. mNewLicense is rebuilt on
     * every call, even when offline, and the same device id is used for the request and the local
     * copy.
     */
    private void createLicense() {
        LicenseManagerRequest loginRequest = new LicenseManagerRequest();
        loginRequest.setBasicAuth(OblaVo.getBasicLicenseManagerAuth());
        loginRequest.setCarrier("vivo");
        loginRequest.setVersion(OblaVo.getApiVersionV2Name());
        loginRequest.setUserName(mAppPref.getPreference("user_name"));
        loginRequest.setDeviceName(mAppPref.getPreference("device_name"));
        loginRequest.setDeviceId(AndroidUtils.getDeviceId(this));
        loginRequest.setOsVersion(Build.VERSION.RELEASE);
        loginRequest.setPushId("Android");
        mNewLicense = new License();
        mNewLicense.setUserName(mAppPref.getPreference("user_name"));
        mNewLicense.setDeviceName(mAppPref.getPreference("device_name"));
        mNewLicense.setDeviceId(AndroidUtils.getDeviceId(this));
        mNewLicense.setOsVersion(Build.VERSION.RELEASE);
        if (isNetworkAvailable() && !isFinishing()) {
            showDialog();
            mLicenseManagerPresenter.post(loginRequest);
        } else {
            hideDialog();
            showNoInternetDialog();
        }
    }

    @Override
    public void signOut() {
        if (getSupportFragmentManager() != null) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            addLoginFragment();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from the license and package info presenters before the activity
        // is destroyed.
        Utils.destroyPresenterView(mLicenseManagerPresenter);
        Utils.destroyPresenterView(mPackageInfoPresenter);
        super.onDestroy();
    }

    @Override
    public void onGetUserInfoSuccess(GetUserInfo getUserInfo) {
        if (getUserInfo != null && getUserInfo.getData() != null) {
            GetUserInfoData data = getUserInfo.getData();
            // isEmpty runs first so that trim is never called on a null profile.
            if (!TextUtils.isEmpty(data.getProfile()) && !TextUtils.isEmpty(data.getProfile().trim())) {
                if (data.getProfile().equalsIgnoreCase("admin")) {
                    onActivityCallback(304, null);
                } else if (data.getProfile().equalsIgnoreCase("regular")) {
                    showLicenseExceedError();
                    hideDialog();
                }
            } else {
                onActivityCallback(304, null);
            }
        }
    }

    private void showLicenseExceedError() {
        FsDialog errorDialog = new FsDialog(this, getString(R.string.app_name),
                getString(R.string.dialog_user_license_exceed_info), getString(R.string.dialog_btn_ok));
        errorDialog.show();
    }

    @Override
    public void onGetUserInfoFailure(FsResponse fsResponse) {
        hideDialog();
        showUnknownEventHappened();
    }

    @Override
    public void onGetFirebaseUserTokenSuccess(String token) {
        getAllLicenses(token);
    }

    @Override
    public void onGetFirebaseUserTokenFailure() {
        hideDialog();
        showUnknownEventHappened();
    }

    @Override
    public void onBackPressed() {
        if (isLicenseManagerDetailCalled) {
            LoginProvider.signOutCurrentUser(new LoginFirebaseSignoutResponse() {
                @Override
                public void signoutSuccess() {
                    isLicenseManagerDetailCalled = false;
                    OnBoardingActivity.super.onBackPressed();
                }

                @Override
                public void signoutError(String errorMessage) {

                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onReadUserSuccess(LicenseResponseData data) {
    }

    @Override
    public void onRequestComplete(String message) {
    }

    @Override
    public void onRequestError(String message) {
    }

    @Override
    public void onRequestSubmit() {
    }

    @Override
    public void onUpdateSuccess(LicenseResponseData data) {
    }

    @Override
    public void updateProtectionView(float progress, List<Protection> protections) {
    }

}
