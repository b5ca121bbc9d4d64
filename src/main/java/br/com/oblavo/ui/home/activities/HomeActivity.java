/*
 * Runs the app's home screen: it checks that the user is signed in, shows the home fragment and a
 * strip of feature tabs, and opens feature screens from tab taps, intent extras and deep links.
 * Dagger injection in onCreate fills the presenters, preferences and guard before any of them is
 * used, and ButterKnife binding must come before onResume rebuilds the tabs from the static title
 * and icon arrays. The security SDK is started through a chain of network check, runtime
 * permission request, background init and overlay prompt. VPN presenter callbacks come back here
 * and go either to a progress dialog or to the HomeFragment in the container. Shared state lives
 * mostly in AppPref flags such as LOGGED_IN, SECURE_VPN and NIGHT_MODE.
 */
package br.com.oblavo.ui.home.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.core.utils.GsonProvider;
import br.com.fs.core.utils.Logger;
import br.com.fs.core.views.FontUtils;
import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseTokenResponse;
import br.com.fs.guard.FsGuard;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.component.DaggerHomeComponent;
import br.com.oblavo.di.modules.CloudStorageModule;
import br.com.oblavo.di.modules.DashboardModule;
import br.com.oblavo.di.modules.FsVpnPresenterModule;
import br.com.oblavo.di.modules.OnBoardingModule;
import br.com.oblavo.di.modules.PackageInfoModule;
import br.com.oblavo.di.modules.SubscriptionModule;
import br.com.oblavo.mvp.presenter.DashboardPresenter;
import br.com.oblavo.mvp.presenter.FsVpnPresenter;
import br.com.oblavo.mvp.views.DashboardView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.AbstractPermissionActivity;
import br.com.oblavo.ui.deeplink.DeepLink;
import br.com.oblavo.ui.deeplink.DeepLinkHandler;
import br.com.oblavo.ui.deeplink.DeepLinkListener;
import br.com.oblavo.ui.dialogs.FsConfirmDialog;
import br.com.oblavo.ui.dialogs.FsDialog;
import br.com.oblavo.ui.dialogs.FsProgressInfoDialog;
import br.com.oblavo.ui.home.fragments.HomeFragment;
import br.com.oblavo.ui.interim.activity.InterimActivity;
import br.com.oblavo.ui.notification.activities.NotificationActivity;
import br.com.oblavo.ui.settings.fragments.settings.SettingsFragment;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.oblavo.ui.models.InterimFeature;
import br.com.oblavo.ui.models.InterimItem;
import br.com.oblavo.ui.safebrowsing.SafeBrowsingActivity;
import br.com.oblavo.ui.settings.activities.SettingsActivity;
import br.com.oblavo.ui.settings.activities.WebActivity;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.ui.support.views.ParallaxViewPager;
import br.com.oblavo.ui.support.views.VivoHorizontalScrollView;
import br.com.oblavo.utils.PackagePlanUtils;
import br.com.oblavo.utils.UiUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.miterio.optimizer.client.features.home.ui.HomeSecurityActivity;

import fs.security.vpn.exceptionmanager.VpnClientException;
import fs.security.vpn.utils.VpnState;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Acts as the click listener for the tab views, the deep-link listener, the dashboard view that
 * receives theme callbacks, and the VPN presenter's callback target. Each role's methods are
 * grouped further down.
 */
public final class HomeActivity extends AbstractPermissionActivity implements View.OnClickListener,
        DeepLinkListener, DashboardView, FsVpnPresenter.FsVpnCallback {

    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Screen name sent to analytics once per onCreate.
     */
    private static final String GA_HOME_SCREEN = "security home";
    /**
     * Request code for the SDK runtime permission request. onPermissionGrant receives the results
     * but does not branch on this code.
     */
    private static final int SDK_PERMISSIONS_REQUEST_CODE = 101;
    /**
     * Delay in milliseconds before the SDK-init error dialog and the permission warning dialog are
     * shown through Handler.postDelayed.
     */
    private static final int DELAY = 300;
    /**
     * Asset folder prefix that is joined with the font file names from string resources to build
     * the paths passed to FontUtils.
     */
    private static final String FONTS_FOLDER = "fonts/";
    /**
     * Opacity for a tab whose plan is not available or whose app is not installed, so it looks
     * inactive but can still be tapped.
     */
    private static final float ALPHA_50 = 0.5f;
    private static final float ALPHA_100 = 1.0f;

    private static final int VPN_PERMISSION = 88;
    /**
     * Request code for the system overlay settings screen. onActivityResult only logs it.
     */
    private static final int SYSTEM_OVERLAY_DRAW_PERMISSION = 102;

    /**
     * Static, and reloaded from resources on every onCreate. Index i of this array pairs with
     * index i of mTabsIconUnSelected in setUpScrollLayout, so both resource arrays must keep the
     * same order and length.
     */
    private static String[] mTabsTitles;
    /**
     * Static TypedArray that onCreate recycles before replacing it, so the array held from an
     * earlier instance is released before a new one is obtained.
     */
    private static TypedArray mTabsIconUnSelected;
    /**
     * Stays null when onCreate returns early for a signed-out user, which is why onNewIntent
     * null-checks it.
     */
    private DeepLinkHandler mDeepLinkHandler;

    private boolean mIsVpnPermissionGranted = false;

    public boolean isVpnPermissionGranted() {
        return mIsVpnPermissionGranted;
    }

    public void setVpnPermissionGranted(boolean vpnPermissionGranted) {
        mIsVpnPermissionGranted = vpnPermissionGranted;
    }

    /**
     * ButterKnife fills the bound views in onCreate. Code that runs before ButterKnife.bind, such
     * as setNavigation and checkIfUserLoggedIn, must not touch these fields.
     */
    @BindView(R.id.activity_main)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.lyt_tab_scroller)
    VivoHorizontalScrollView mHorizontalScrollView;
    @BindView(R.id.lyt_view_pager)
    ParallaxViewPager mViewPager;
    @BindView(R.id.lyt_tabs)
    LinearLayout mLytTabs;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_header_logo)
    ImageView mIvHeaderLogo;
    @BindView(R.id.img_chatbot)
    ImageView mIvChatBot;
    @BindView(R.id.img_notification)
    ImageView mImgNotif;
    @BindView(R.id.txt_build_details)
    TextView mTxtBuildDetails;
    @BindView(R.id.img_settings)
    ImageView mIvSetting;
    /**
     * Injected fields are assigned by initHomeComponent and are null until it runs. That is why
     * injection is the first step in onCreate, ahead of the login check that reads mAppPref.
     */
    @Inject
    DashboardPresenter mDashboardPresenterPresenter;
    @Inject
    AppAnalytics mAnalytics;
    @Inject
    FsGuard fsGuard;
    @Inject
    public FsVpnPresenter vpnPresenter;
    @Inject
    AppPref mAppPref;
    /**
     * Shared scratch list that each setAllItems call replaces. Each set*Data method reads it right
     * after building it, so the build and the read must stay back to back.
     */
    private List<InterimItem> mInterimItemsList;
    /**
     * Set by initializeViews. Until then setUpScrollLayout skips building the tabs.
     */
    private LayoutInflater mInflater;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_home);
        OblaVo oblaVo = (OblaVo) getApplication();
        // Lock services are started from the application object before the login check, so they
        // start even when this activity then finishes for a signed-out user.
        oblaVo.startLockServices();
        initHomeComponent();
        // finish() does not return from onCreate, so a signed-out user leaves here explicitly.
        checkIfUserLoggedIn();
        if (isFinishing()) {
            return;
        }
        // Navigation extras are handled before the views are bound, so any branch reached here may
        // only start screens, show dialogs or reach the fragment.
        setNavigation();
        initDeepLinkHandler();
        ButterKnife.bind(this);
        initializeViews();
        // A value of -1 marks the preference as unset. Only the first launch writes the current
        // time, and later launches keep the stored date.
        long longPreference = mAppPref.getLongPreference(Constants.PrefConst.NPS_PREVIOUS_PROMPT_DATE);
        if (longPreference == -1) {
            mAppPref.setLongPreference(Constants.PrefConst.NPS_PREVIOUS_PROMPT_DATE, System.currentTimeMillis());
        }
        Logger.debug(TAG, "FsSecurity SDK- > " + fsGuard.getSdkName());
        // Passing false means that missing permissions start a runtime request instead of an
        // immediate init.
        checkSdkInitComponents(false);
        // SECURE_VPN is cleared here and again in onDestroy. setNavigation above reads it before
        // this reset, so a navigation extra on launch still sees the value the previous instance
        // left.
        resetVpnPreferences();
        mAnalytics.logFsScreen(GA_HOME_SCREEN);
        // Titles and icons are loaded here so that onResume, which runs after onCreate, can build
        // the tab strip from them.
        mTabsTitles = getTabTitles();
        if (mTabsIconUnSelected != null) {
            mTabsIconUnSelected.recycle();
        }
        mTabsIconUnSelected = getTabIcon();
        // Starts the VPN permission flow with the inherited permission manager. A cancelled
        // consent comes back through onActivityResult.
        vpnPresenter.startPermission(vpnClientPermissionManager);
    }

    private String[] getTabTitles() {
        return getResources().getStringArray(R.array.tab_names);
    }

    private TypedArray getTabIcon() {
        return getResources().obtainTypedArray(R.array.tab_images);
    }

    /**
     * On a missing LOGGED_IN flag this signs out and calls finish(). Callers then test
     * isFinishing() to skip the rest of their setup.
     */
    private void checkIfUserLoggedIn() {
        if (!mAppPref.getBoolPreference(Constants.PrefConst.LOGGED_IN)) {
            Logger.debug(TAG, "User not logged in deeplink cancelled");
            signOut();
            finish();
        }
    }

    /**
     * The handler reads the launch intent and dispatches at once. Results arrive in
     * onHandleDeepLink because this activity registers as the listener.
     */
    private void initDeepLinkHandler() {
        mDeepLinkHandler = new DeepLinkHandler(this);
        mDeepLinkHandler.setIntent(getIntent());
        mDeepLinkHandler.setListener(this);
        mDeepLinkHandler.performDeepLink();
    }

    private void initHomeComponent() {
        // The dashboard module gets the view through a WeakReference, so that reference alone does
        // not keep the activity reachable. The VPN module gets this activity in both constructor
        // arguments, and four modules are built with null.
        DaggerHomeComponent.builder()
                .fsSecurityComponent(getFsSecurityComponent())
                .onBoardingModule(new OnBoardingModule(null))
                .packageInfoModule(new PackageInfoModule(null))
                .cloudStorageModule(new CloudStorageModule(null))
                .subscriptionModule(new SubscriptionModule(null))
                .dashboardModule(new DashboardModule(new WeakReference<DashboardView>(this)))
                .fsVpnPresenterModule(new FsVpnPresenterModule(this, this))
                .build()
                .inject(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is checked for a signed-in user again, because the activity can be reused
        // after the user has signed out.
        checkIfUserLoggedIn();
        if (isFinishing()) {
            return;
        }
        // setIntent must come before setNavigation, because setNavigation reads getIntent().
        // Without it the old launch intent would be handled again.
        setIntent(intent);
        setNavigation();
        if (mDeepLinkHandler != null) {
            mDeepLinkHandler.setIntent(intent);
            mDeepLinkHandler.performDeepLink();
        }
        Logger.debug(TAG, "New Intent here");
    }

    private void setNavigation() {
        Intent intent = getIntent();
        // if launched with a "navigate" extra, go to the corresponding screen
        if (intent != null) {
            // A missing extra yields -1, which matches no case in the switch or in the checks
            // below.
            int navigateTo = intent.getIntExtra(Constants.DeepLinking.NAVIGATE, -1);
            switch (navigateTo) {
                case Constants.HomeFeatureConst.LOAD_WEB_URL:
                case Constants.DeepLinking.LOAD_HELP:
                    loadWebPage();
                    break;

                case Constants.DeepLinking.LOAD_SAFE_BROWSER:
                    // If the home fragment is showing, it shows its own settings popup. Otherwise
                    // the guard opens the system accessibility settings directly.
                    Fragment fragment = getSupportFragmentManager()
                            .findFragmentById(R.id.fragment_container);
                    if (fragment instanceof HomeFragment) {
                        ((HomeFragment) fragment).callSettingPopUp();
                    } else {
                        fsGuard.openAccessibilitySettings();
                    }
                    break;

                case Constants.DeepLinking.INITIALIZE_SDK:
                    checkSdkInitComponents(false);
                    break;

                case Constants.DeepLinking.LOAD_VISION_OF_PROTECTION:
                    startActivity(new Intent(this, VisionOfProtectionActivity.class));
                    break;

                case Constants.DeepLinking.SHOW_VIVO_SECURITY:
                    // When the SDK is not ready, the init flow starts instead of the screen, and
                    // the user must ask again once it finishes.
                    if (fsGuard.isSdkInitialized()) {
                        startActivity(new Intent(this, VivoSecurityActivity.class));
                    } else {
                        checkSdkInitComponents(false);
                    }
                    break;
                default:
                    break;
            }
            // These checks compare the same value against string resource ids and run
            // independently of the switch above.
            if (navigateTo == R.string.cloud_storage) {
                appInstallationCheck(navigateTo, getString(R.string.package_cloud),
                        "backup");
            } else if (navigateTo == R.string.title_parental_control) {
                appInstallationCheck(navigateTo, getString(R.string.package_parental),
                        "parental");
            } else if (navigateTo == R.string.title_secure_vpn) {
                checkSecureVpnStatus();
            }
        }
    }

    private void checkSecureVpnStatus() {
        // A true flag shows the "already enabled" dialog. A false flag asks the home fragment to
        // start enabling the VPN, and nothing happens when the fragment is absent.
        boolean vpnStatus = mAppPref.getBoolPreference(Constants.PrefConst.SECURE_VPN);
        if (vpnStatus) {
            showSecureVPNEnabledPopUp();
        } else {
            callSecureVPNToEnable();
        }
    }

    /**
     * Returns null when the container is empty or holds another fragment. Every VPN callback below
     * null-checks the result.
     */
    @Nullable
    private HomeFragment getHomeFragment() {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        if (fragment instanceof HomeFragment) {
            return (HomeFragment) fragment;
        } else {
            return null;
        }
    }

    private void callSecureVPNToEnable() {
        HomeFragment fragment = getHomeFragment();
        if (fragment != null) {
            fragment.enableSecureVPN();
        }
    }

    private void showSecureVPNEnabledPopUp() {
        // The dialog cannot be cancelled by back or an outside tap. Only the single-argument
        // button callback closes it, and the two-argument one does nothing.
        final FsDialog fsDialog = new FsDialog(this, getString(R.string.secure_vpn_title),
                getString(R.string.vivo_secure_vpn_enabled_info), getString(R.string.dialog_btn_ok));
        fsDialog.setCancelable(false);
        fsDialog.setDialogActionListener(new OnDialogClickListener() {
            @Override
            public void onActionSelected(int position, String action) {

            }

            @Override
            public void onActionSelected(int position) {
                fsDialog.cancel();
            }
        });
        fsDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme itself is applied through the darkMode and lightMode DashboardView callbacks
        // further down.
        mDashboardPresenterPresenter.getDayNightMode();
        // The tabs are rebuilt on every resume, so that changes in install status, plan or night
        // mode made while away show up.
        setUpScrollLayout();
        setNotificationIcon();
        // These buttons are re-enabled here because their click handlers disable them to block a
        // double launch.
        mIvSetting.setEnabled(true);
        mImgNotif.setEnabled(true);

        // On success the token goes to shouldLaunchNps with 0, while
        // setNpsLastFeatureAppPreference passes 1 instead. Token errors are ignored.
        LoginProvider.getTokenForCurrentUser(false, new LoginFirebaseTokenResponse() {
            @Override
            public void tokenSuccess(String token, String uid) {
                shouldLaunchNps(token, 0);
            }

            @Override
            public void tokenError(String e, int responseCode) {

            }
        });

    }

    private void setLightTheme() {
        // Light mode uses a plain white background, while dark mode sets a gradient drawable. In
        // both, the header logo is tinted with SRC_ATOP, so its shape stays and its colour is
        // replaced.
        mCoordinatorLayout.setBackgroundColor(UiUtils.getColor(this, R.color.color_white));
        mIvSetting.setImageResource(R.drawable.ic_nav_profile_pic_light);
        mIvChatBot.setImageResource(R.drawable.ic_nav_chat_bot_light);
        mIvHeaderLogo.setColorFilter(UiUtils.getColor(this, R.color.color_primary), PorterDuff.Mode.SRC_ATOP);
    }


    private void setDarkTheme() {
        mCoordinatorLayout.setBackground(UiUtils.getDrawable(this, R.drawable.bg_window_background_gradient));
        mIvSetting.setImageResource(R.drawable.ic_nav_profile_pic);
        mIvChatBot.setImageResource(R.drawable.ic_nav_chat_bot);
        mIvHeaderLogo.setColorFilter(UiUtils.getColor(this, R.color.color_white), PorterDuff.Mode.SRC_ATOP);
    }


    private void initializeViews() {
        mInflater = LayoutInflater.from(this);
        // Only the inflater and the fragment are set up here. The tab strip is built later, in
        // onResume.
        setUpFragment();
    }

    /**
     * Position is either a home feature constant or a string resource id of a feature. The three
     * feature cases send an InterimActivity the feature model as JSON under SCREEN_DATA.
     * callbackObject is not read, and unknown positions do nothing.
     */
    @Override
    public void onActivityCallback(int position, Object callbackObject) {
        // This intent is created for every call but used only by the parental, cloud and secure
        // VPN cases.
        Intent intent = new Intent(this, InterimActivity.class);
        switch (position) {
            case Constants.HomeFeatureConst.LOAD_VISION_OF_PROTECTION:
                startActivity(new Intent(this, VisionOfProtectionActivity.class));
                break;
            case R.string.title_parental_control:
                intent.putExtra(Constants.Interim.SCREEN_DATA,
                        GsonProvider.getInstance().getGson().toJson(setParentalData()));
                startActivity(intent);
                break;
            case R.string.title_safe_browsing:
                startActivity(new Intent(this, SafeBrowsingActivity.class));
                break;
            case R.string.cloud_storage:
                intent.putExtra(Constants.Interim.SCREEN_DATA,
                        GsonProvider.getInstance().getGson().toJson(setCloudData()));
                startActivity(intent);
                break;
            case R.string.title_secure_vpn:
                intent.putExtra(Constants.Interim.SCREEN_DATA,
                        GsonProvider.getInstance().getGson().toJson(setSecureVpnData()));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void loadWebPage() {
        // Opens the help page from a bundled file name, while the two-argument overload opens a
        // URL.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(Constants.Settings.TOOLBAR_TITLE, getString(R.string.menu_help_desk));
        intent.putExtra(Constants.Settings.FILE_NAME, getString(R.string.file_heldesk));
        startActivity(intent);
    }

    private InterimFeature setSecureVpnData() {
        // Plan availability picks the description and the image, and an unavailable plan gets the
        // lock image. setAllItems must run before setInterimItem, because it replaces the shared
        // list.
        boolean isPackageAvailable = PackagePlanUtils.isPackageAvailable("wifi");
        InterimFeature interimFeature = new InterimFeature();
        interimFeature.setAvailability(isPackageAvailable);
        interimFeature.setDescription(isPackageAvailable ? getString(R.string.interim_wifi_description) : getString(R.string.interim_wifi_not_available_description));
        interimFeature.setFeatures(getString(R.string.interim_wifi_feature_title));
        interimFeature.setTitle(getString(R.string.interim_wifi_title));
        interimFeature.setImage(isPackageAvailable ? R.drawable.ic_interim_wifi : R.drawable.ic_interim_wifi_lock);
        setAllItems(R.array.wifi_str_array, R.array.wifi_res_array);
        interimFeature.setInterimItem(mInterimItemsList);
        interimFeature.setUrl(getString(R.string.package_secure_vpn));
        return interimFeature;
    }

    private InterimFeature setCloudData() {
        boolean isPackageAvailable = PackagePlanUtils.isPackageAvailable("backup");
        InterimFeature interimFeature = new InterimFeature();
        interimFeature.setAvailability(isPackageAvailable);
        // Unlike the VPN and parental screens, the cloud description is the same whether or not
        // the plan is available. Only the image switches to the lock variant.
        interimFeature.setDescription(getString(R.string.interim_cloud_description));
        interimFeature.setFeatures(getString(R.string.interim_cloud_feature_title));
        interimFeature.setTitle(getString(R.string.interim_cloud_title));
        interimFeature.setImage(isPackageAvailable ? R.drawable.ic_interim_cloud : R.drawable.ic_interim_cloud_lock);
        setAllItems(R.array.cloud_str_array, R.array.cloud_res_array);
        interimFeature.setInterimItem(mInterimItemsList);
        interimFeature.setUrl(getString(R.string.package_cloud));
        return interimFeature;
    }

    private InterimFeature setParentalData() {
        boolean isPackageAvailable = PackagePlanUtils.isPackageAvailable("parental");
        InterimFeature interimFeature = new InterimFeature();
        interimFeature.setAvailability(isPackageAvailable);
        interimFeature.setDescription(isPackageAvailable ? getString(R.string.interim_parental_description) : getString(R.string.interim_parental_not_available_description));
        interimFeature.setFeatures(getString(R.string.interim_parental_feature_title));
        interimFeature.setTitle(getString(R.string.interim_parental_title));
        interimFeature.setImage(isPackageAvailable ? R.drawable.ic_interim_parental : R.drawable.ic_interim_parental_lock);
        setAllItems(R.array.parental_str_array, R.array.parental_res_array);
        interimFeature.setInterimItem(mInterimItemsList);
        interimFeature.setUrl(getString(R.string.package_parental));
        return interimFeature;
    }

    /**
     * Builds one item per entry of the string array. The resource array is read in parallel, so it
     * needs at least as many entries, and any extra entries are ignored.
     */
    private void setAllItems(int stringArray, int resourceArray) {
        mInterimItemsList = new ArrayList<>();
        String[] stringArrays = getResources().getStringArray(stringArray);
        String[] resourceArrays = getResources().getStringArray(resourceArray);
        for (int i = 0; i < stringArrays.length; i++) {
            InterimItem interimItem = new InterimItem();
            interimItem.setFeaturename(stringArrays[i]);
            // The drawable name is built as "ic_" plus the entry, so an entry "x" looks up
            // drawable "ic_x". getIdentifier returns 0 when no such drawable exists.
            int resourceId = getResources().getIdentifier("ic_" + resourceArrays[i],
                    "drawable",
                    getPackageName());
            interimItem.setResourceDrawable(resourceId);
            mInterimItemsList.add(interimItem);
        }
    }

    private void setNotificationIcon() {
        // Precedence is the compressed camera image path first, then the picked image URI, then
        // the default icon for the current night mode.
        String compressedImagePath = mAppPref.getPreference(Constants.ProfilePic.PIC_PATH);
        String path = mAppPref.getPreference(Constants.ProfilePic.URI);
        if (!TextUtils.isEmpty(compressedImagePath)) {
            setProfilePic(false, null, compressedImagePath);
        } else if (!TextUtils.isEmpty(path)) {
            // The URI load is queued on the view's message queue instead of running inline in
            // onResume.
            mIvSetting.post(new Runnable() {
                @Override
                public void run() {
                    setProfilePic(true, Uri.parse(path), null);
                }
            });
        } else {
            mIvSetting.setImageResource(mAppPref.getBoolPreference(Constants.PrefConst.NIGHT_MODE)
                    ? R.drawable.ic_nav_profile_pic : R.drawable.ic_nav_profile_pic_light);
        }
    }

    private void setProfilePic(boolean isFromUri, Uri uri, String compressedImagePath) {
        // The URI branch clears any pending Glide request on the view first and draws a bordered
        // image. The file branch draws a plain circle.
        if (isFromUri) {
            Glide.clear(mIvSetting);
            Glide.with(this)
                    .load(uri)
                    .asBitmap()
                    .into(new BitmapImageViewTarget(mIvSetting) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = createRoundedBitmapDrawableWithBorder(resource);
                            mIvSetting.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            setImageFromCamera(compressedImagePath);
        }
    }

    private void setImageFromCamera(String imagePath) {
        Glide.with(this)
                .load(new File(imagePath))
                .asBitmap()
                .centerCrop()
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(new BitmapImageViewTarget(mIvSetting) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mIvSetting.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    private void setUpFragment() {
        // HomeFragment is added only when the container does not already hold one, so a fragment
        // restored by the manager is not stacked with a second copy.
        if (getSupportFragmentManager() != null
                && !(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment)) {
            AbstractFragment fragment = new HomeFragment();
            addFragment(R.id.fragment_container, fragment, fragment.getClass().getSimpleName(), false);
        }
    }


    private void setUpScrollLayout() {
        HorizontalScrollView horizontalScrollView = findViewById(R.id.layer_0);
        // The layer view found by id is handed to the custom scroller on each call.
        mHorizontalScrollView.addLayer(horizontalScrollView);
        if (mInflater != null && mLytTabs != null) {
            // Old tabs are removed first, because this runs on every resume and would otherwise
            // append duplicates.
            mLytTabs.removeAllViews();
            Typeface typefaceBold = FontUtils.getInstance().getTypeface(this,
                    FONTS_FOLDER + getString(R.string.font_gotham_bold));
            Typeface typefaceBook = FontUtils.getInstance().getTypeface(this,
                    FONTS_FOLDER + getString(R.string.font_gotham_book));
            for (int i = 0; i < mTabsTitles.length; i++) {
                LinearLayout eView = (LinearLayout) mInflater.inflate(R.layout.vivo_nav_tab_item, mLytTabs, false);
                GothamTextView txtTabTitle = eView.findViewById(R.id.txt_tab_title);
                ImageView imgTabIcon = eView.findViewById(R.id.iv_tab_icon);
                imgTabIcon.setImageResource(mTabsIconUnSelected.getResourceId(i, 0));
                txtTabTitle.setText(mTabsTitles[i]);
                // The title is stored as the tag, and onClick reads it back to decide which
                // feature was tapped.
                eView.setTag(mTabsTitles[i]);
                eView.setOnClickListener(this);
                boolean isNightMode = mAppPref.getBoolPreference(Constants.PrefConst.NIGHT_MODE);
                txtTabTitle.setTextColor(isNightMode ? UiUtils.getColor(this, R.color.color_white) :
                        UiUtils.getColor(this, R.color.color_black));
                txtTabTitle.setTypeface(isNightMode ? typefaceBook : typefaceBold);
                // Three tab titles map to app package names. Any other tab keeps an empty pkg and
                // stays fully opaque.
                String pkg = "";
                if (mTabsTitles[i].equals(getStringResource(R.string.vivo_tab_sync))) {
                    pkg = "com.vivo.androidsync";
                } else if (mTabsTitles[i].equals(getStringResource(R.string.vivo_tab_parental_control))) {
                    pkg = "br.com.vivo.filhosonline";
                } else if (mTabsTitles[i].equals(getStringResource(R.string.vivo_tab_secure_wifi))) {
                    pkg = "com.northghost.gvt";
                }
                String title = mTabsTitles[i].toString();
                if (!TextUtils.isEmpty(pkg)) {
                    // For example, a mapped tab whose plan is available and whose app is installed
                    // gets alpha 1.0. If the plan is available but the app is missing it gets 0.5,
                    // and if the plan is not available it gets 0.5 whatever the install state.
                    String packagePlan = getPackagePlan(pkg);
                    boolean isPackageAvail = PackagePlanUtils.isPackageAvailable(packagePlan);
                    if (isPackageAvail) {
                        Logger.debug(TAG, title + " PKG Available : " + pkg);
                        if (AndroidUtils.isAppInstalled(this, pkg)) {
                            eView.setAlpha(ALPHA_100);
                        } else {
                            eView.setAlpha(ALPHA_50);
                        }
                    } else {
                        Logger.debug(TAG, title + " PKG NOT Available : " + pkg);
                        eView.setAlpha(ALPHA_50);
                    }
                } else {
                    Logger.debug(TAG, title + " PKG EMPTY Available : " + pkg);
                    eView.setAlpha(ALPHA_100);
                }
                // The secure wifi tab is still built, tagged and added, but it is hidden with
                // GONE. The remaining tabs are centred.
                if (mTabsTitles[i].equals(getStringResource(R.string.vivo_tab_secure_wifi))) {
                    eView.setVisibility(View.GONE);
                    mLytTabs.setGravity(Gravity.CENTER);
                }
                mLytTabs.addView(eView);
            }
        }
    }

    /**
     * Maps the parental, secure VPN and cloud package resource strings to the plan keys
     * "parental", "wifi" and "backup". Any other package, and an empty one, gives "".
     */
    private String getPackagePlan(String pkg) {
        String packagePlan = "";
        if (!TextUtils.isEmpty(pkg)) {
            if (TextUtils.equals(pkg, getString(R.string.package_parental))) {
                packagePlan = "parental";
            } else if (TextUtils.equals(pkg, getString(R.string.package_secure_vpn))) {
                packagePlan = "wifi";
            } else if (TextUtils.equals(pkg, getString(R.string.package_cloud))) {
                packagePlan = "backup";
            }
        }
        return packagePlan;
    }


    private void startPermissionRequest() {
        // Asks for every permission the guard lists. The results arrive in onPermissionGrant.
        requestForPermission(SDK_PERMISSIONS_REQUEST_CODE, fsGuard
                .getPermissions().toArray(
                        new String[fsGuard.getPermissions().size()]));
    }

    /**
     * Decision order: an initialized SDK just starts its services, and with no network a dialog
     * offers the system settings. With a network, all permissions held means init. With
     * permissions missing, init runs anyway when called from the permission callback, and
     * otherwise a new request starts, so a request is never started from inside the result
     * handler.
     */
    public void checkSdkInitComponents(boolean fromPermissionCallback) {

        if (fsGuard.isSdkInitialized()) {
            fsGuard.startServices();
        } else {
            boolean isNetworkAvailable = AndroidUtils
                    .isNetworkAvailable(HomeActivity.this);
            if (isNetworkAvailable) {
                Logger.debug(TAG, "SDK Version: " + fsGuard.getSdkVersion());
                Logger.debug(TAG, "SDK arch is supported now check permissions");
                if (!fsGuard.isSdkInitialized()) {
                    if (hasPermissions(fsGuard.getPermissions())) {
                        Logger.error(TAG, "Not initialized and has all permissions");
                        initSdk();
                    } else {
                        Logger.error(TAG, "not initialized and doesn't have permissions");

                        if (fromPermissionCallback) {
                            initSdk();
                        } else {
                            startPermissionRequest();
                        }
                    }
                } else {
                    Logger.error(TAG, "initialized and has all permissions");
                    fsGuard.startServices();
                }
            } else {
                final FsDialog fsDialog = new FsDialog(this, getString(R.string.msg_no_internet_connection_title),
                        getString(R.string.msg_no_internet_connection), getString(R.string.title_ok));
                fsDialog.setCancelable(true);
                fsDialog.setDialogActionListener(new OnDialogClickListener() {
                    @Override
                    public void onActionSelected(int position, String action) {
                    }

                    @Override
                    public void onActionSelected(int position) {
                        fsDialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                });

                // The dialog is skipped when the activity is already finishing, since it cannot be
                // shown then.
                if (!isFinishing()) {
                    fsDialog.show();
                }

            }
        }
    }

    private void initSdk() {
        // onPreExecute and onPostExecute run on the main thread, and only fsGuard.init runs in the
        // background.
        new AsyncTask<Void, Void, Boolean>() {

            FsProgressInfoDialog fsLoaderDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                fsLoaderDialog = new FsProgressInfoDialog(HomeActivity.this,
                        getString(R.string.text_initializing));
                if (!HomeActivity.this.isFinishing()) {
                    fsLoaderDialog.show();
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result = true;
                try {
                    // Any exception from init counts as a failed init, and the result then comes
                    // from isSdkInitialized only when init returns normally.
                    fsGuard.init();
                    result = fsGuard.isSdkInitialized();
                } catch (Exception e) {
                    Logger.error(TAG, "Unsatisfied permission", e);
                    result = false;
                }
                return result;
            }

            @Override
            protected void onPostExecute(final Boolean result) {
                try {
                    super.onPostExecute(result);
                    // The WIFI_SECURE_CHECK flag and initService run whether init succeeded or
                    // not.
                    mAppPref.setBoolPreference(Constants.PrefConst.WIFI_SECURE_CHECK, true);
                    initService();
                    if (fsLoaderDialog != null && fsLoaderDialog.isShowing()) {
                        fsLoaderDialog.cancel();
                    }

                    final Handler handler = new Handler();
                    // A failed init shows a non-cancelable error dialog after DELAY, and only if
                    // the activity is not finishing by then.
                    if (result != null && !result) {
                        final FsConfirmDialog sdkInitErrorDialog = new FsConfirmDialog(HomeActivity.this,
                                getString(R.string.sdk_initialization_failure_title),
                                getString(R.string.sdk_initialization_failure_description),
                                getString(R.string.sdk_initialization_failure_ok),
                                getString(R.string.sdk_initialization_failure_cancel));
                        sdkInitErrorDialog.setCancelable(false);
                        sdkInitErrorDialog.setDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onActionSelected(int position, String action) {

                            }

                            @Override
                            public void onActionSelected(int position) {
                                sdkInitErrorDialog.cancel();
                            }
                        });
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!HomeActivity.this.isFinishing()) {
                                    sdkInitErrorDialog.show();
                                }
                                // The runnable removes itself from the handler after running once.
                                handler.removeCallbacks(this);
                            }
                        }, DELAY);
                    }
                    // The update check and the overlay prompt also run after a failed init. An
                    // exception in any step of this block is logged, and the steps after it are
                    // skipped.
                    fsGuard.checkForUpdates();
                    checkIfSystemOverlayAllowed();
                } catch (Exception e) {
                    Logger.error(TAG, "Caught generic exception", e);
                }
            }

        }.execute();
    }

    private void checkIfSystemOverlayAllowed() {
        // Overlay permission only has to be requested from Marshmallow on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            return;
        }

        // The prompt is shown when the overlay permission is missing. OK dismisses it and opens
        // the system overlay screen for this package, while any other button just dismisses it.
        final FsConfirmDialog fsConfirmDialog = new FsConfirmDialog(this, getString(R.string.app_name), getString(R.string.text_overlay_permission_message),
                getString(R.string.ok), getString(R.string.cancel));
        fsConfirmDialog.setDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onActionSelected(int position, String action) {

            }

            @Override
            public void onActionSelected(int position) {
                if (position == OnDialogClickListener.ACTION_OK) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    try {
                        cancelOverlayDialog();
                        // The dialog is dismissed before launching, so it is not left open behind
                        // the settings screen. If no activity handles the intent, the error is
                        // only logged.
                        startActivityForResult(intent, SYSTEM_OVERLAY_DRAW_PERMISSION);
                    } catch (ActivityNotFoundException e) {
                        Logger.error(TAG, "System draw activity not found: ", e);
                    }

                } else {
                    cancelOverlayDialog();
                }

            }

            private void cancelOverlayDialog() {
                if (fsConfirmDialog.isShowing()) {
                    fsConfirmDialog.cancel();
                }
            }
        });
        fsConfirmDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The VPN presenter sees every result first, whatever the request code.
        vpnPresenter.callActivityResults(requestCode, resultCode, data);
        // A cancelled VPN consent (code 88, the request code VpnClientPermissionManager asks with) shows the permission-required error on HomeFragment.
        if (requestCode == VPN_PERMISSION) {
            if (resultCode == RESULT_CANCELED) {
                Fragment fragment = getSupportFragmentManager()
                        .findFragmentById(R.id.fragment_container);
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).showSecureVPNErrorMessage(
                            getString(R.string.home_secure_vpn_permission_required));
                }
                // The generic dialog is hidden only on the cancelled VPN consent path.
                hideDialog();
            }
        }

        // Reopens the tutorial when settings returns RESULT_OK for the tutorial request code.
        if (requestCode == SettingsFragment.SHOW_REQUEST_TUTORIAL_CODE && resultCode == RESULT_OK) {
            shouldLaunchTutorial(true, null);
        }

        if (requestCode == SYSTEM_OVERLAY_DRAW_PERMISSION)
            Logger.debug(TAG, "Request code is : " + SYSTEM_OVERLAY_DRAW_PERMISSION);
        // For request 1000, the extra defaults to -1 when it is missing, and only the value 2 goes
        // on to checkHelpDeskAvailable.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            int response = data.getIntExtra("EXTRA_CONTACT_CHANNEL_RETURN", -1);
            if (response == 2) {
                checkHelpDeskAvailable();
            }
        }
    }

    private String getStringResource(int id) {
        return getString(id);
    }

    private void showTrailDialog() {
        // Dismissable dialog. The "trail_dialog_shown" flag is written as soon as it is shown, not
        // when the user closes it.
        final FsDialog fsDialog = new FsDialog(this, getStringResource(R.string.dialog_trail_started),
                getStringResource(R.string.dialog_trail_started_info), getStringResource(R.string.dialog_trail_started_btn));
        fsDialog.setCancelable(true);
        fsDialog.setDialogActionListener(new OnDialogClickListener() {
            @Override
            public void onActionSelected(int position, String action) {
            }

            @Override
            public void onActionSelected(int position) {
                fsDialog.dismiss();
            }
        });
        fsDialog.show();
        mAppPref.setBoolPreference("trail_dialog_shown", true);
    }


    @Override
    protected void onPermissionGrant(int requestCode, Map<String, Boolean> permissionResults) {
        Logger.debug(TAG, "Called on permissions : " + permissionResults.toString());
        // Despite its name, the flag stays true unless WRITE_EXTERNAL_STORAGE is present and
        // denied. For example, {WRITE_EXTERNAL_STORAGE=false, CAMERA=true} makes it false and
        // shows the warning. A map without the storage key keeps it true and goes on to init, and
        // other denied permissions are ignored.
        boolean permissionsDenied = true;
        for (Map.Entry<String, Boolean> entry : permissionResults.entrySet()) {
            if (entry.getKey().equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (!entry.getValue()) {
                    permissionsDenied = false; // storage permission was denied
                }
            }
        }

        if (!permissionsDenied) {
            final FsConfirmDialog permissionsWarnDialog = new FsConfirmDialog(this,
                    getString(R.string.sdk_permissions_warn_title),
                    getString(R.string.sdk_permissions_warn_description),
                    getString(R.string.sdk_permissions_warn_continue),
                    getString(R.string.sdk_permissions_warn_deny));
            permissionsWarnDialog.setCancelable(false);
            permissionsWarnDialog.setDialogClickListener(new OnDialogClickListener() {

                @Override
                public void onActionSelected(int position, String action) {

                }

                @Override
                public void onActionSelected(int position) {
                    // Continue asks for the permissions again, while deny only closes the dialog,
                    // and init is not started on that path.
                    if (position == OnDialogClickListener.ACTION_OK) {
                        startPermissionRequest();
                    }
                    permissionsWarnDialog.cancel();
                }
            });
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Showing is skipped when the activity is finishing by the time the delay
                    // ends.
                    if (!HomeActivity.this.isFinishing() && getSupportFragmentManager() != null) {
                        permissionsWarnDialog.show();
                    }
                    handler.removeCallbacks(this);
                }
            }, DELAY);

        } else {
            checkSdkInitComponents(true);
        }
    }


    /**
     * Public entry point for rebuilding the tab strip outside onResume.
     */
    public void callScrollToSetUp() {
        setUpScrollLayout();
    }

    @Override
    public void onClick(View v) {
        // Only tab views carry a tag, so any other view that uses this listener is ignored.
        if (v.getTag() == null) {
            return;
        }
        String action = v.getTag().toString();
        // Tags are compared case-insensitively against the tab name resources. The secure wifi tab
        // logs through tagScreen, while the others use logAnalyticEvents.
        if (action.equalsIgnoreCase(getString(R.string.vivo_tab_sync))) {
            appInstallationCheck(R.string.cloud_storage, getString(R.string.package_cloud),
                    "backup");
            logAnalyticEvents(getString(R.string.event_value_cloud));
        } else if (action.equalsIgnoreCase(getString(R.string.vivo_tab_parental_control))) {
            appInstallationCheck(R.string.title_parental_control, getString(R.string.package_parental),
                    "parental");
            logAnalyticEvents(getString(R.string.event_value_parental));
        } else if (action.equalsIgnoreCase(getString(R.string.vivo_tab_security))) {
            // The security tab opens its screen only when the SDK is initialized. Otherwise it
            // starts the init flow, and the analytics event is logged either way.
            if (fsGuard.isSdkInitialized()) {
                startActivity(new Intent(this, VivoSecurityActivity.class));
            } else {
                checkSdkInitComponents(false);
            }
            logAnalyticEvents(getString(R.string.event_value_security));
        } else if (action.equalsIgnoreCase(getString(R.string.vivo_tab_secure_wifi))) {
            appInstallationCheck(R.string.title_secure_vpn, getString(R.string.package_secure_vpn), "wifi");
            mAnalytics.tagScreen(getString(R.string.event_value_wifi));
        } else if (action.equalsIgnoreCase(getString(R.string.vivo_tab_resolve))) {
            loadWebPage();
            logAnalyticEvents(getString(R.string.event_value_guru));
        }
    }

    private void launchOptimizer() {
        startActivity(new Intent(this, HomeSecurityActivity.class));
    }


    private void logAnalyticEvents(String menuName) {
        mAnalytics.logEvent(getString(R.string.event_menu_click), getString(R.string.event_key_menu), menuName);
    }


    /**
     * The installed app opens only when it is installed and its plan is available. For example, an
     * installed app without its plan, or a plan without the app, leads to the interim screen
     * through onActivityCallback.
     */
    public void appInstallationCheck(int position, String packageName, String appPlantype) {
        boolean isInstalled = AndroidUtils.isAppInstalled(this, packageName);
        boolean packageAvailable = PackagePlanUtils.isPackageAvailable(appPlantype);
        if (isInstalled && packageAvailable) {
            Utils.openInstalledApp(this, packageName);
        } else {
            onActivityCallback(position, null);
        }

    }

    /**
     * Worked example for a 100x80 bitmap: radius 40, canvas 82x82, bitmapRadius 41, and
     * borderWidthHalf 0 by integer division. The draw offset is x = (82 - 100) / 2 = -9 and
     * y = (82 - 80) / 2 = 1. The border circle uses the canvas width for both centre coordinates,
     * so the canvas must stay square.
     */
    private RoundedBitmapDrawable createRoundedBitmapDrawableWithBorder(Bitmap bitmap) {
        int widthLight = bitmap.getWidth();
        int heightLight = bitmap.getHeight();
        int radius = Math.min(widthLight, heightLight) / 2;
        int borderWidthHalf = (1) / 2; // In pixels
        int bitmapWidth = (Math.min(widthLight, heightLight) + 2);
        int bitmapHeight = (Math.min(widthLight, heightLight) + 2);
        // Calculate the bitmap radius
        int bitmapRadius = Math.min(bitmapWidth, bitmapHeight) / 2;
        Bitmap roundedBitmap = Bitmap.createBitmap(bitmapWidth,
                bitmapHeight, Bitmap.Config.ARGB_8888);
        int x = borderWidthHalf + (bitmapWidth - widthLight) / 2;
        int y = borderWidthHalf + (bitmapHeight - heightLight) / 2;
        Canvas canvas = new Canvas(roundedBitmap);
        // Pixels the bitmap does not cover stay red. In the 100x80 example the bitmap spans the
        // full 82 width but leaves rows 0 and 81 red.
        canvas.drawColor(Color.RED);
        canvas.drawBitmap(bitmap, x, y, null);
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on a circle whose radius is half the canvas width. Half of the
        // 4-pixel stroke therefore falls outside the canvas and is clipped, and for 82x82 only
        // pixels 39 to 41 from the centre stay visible.
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(Color.WHITE);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2, bitmapRadius, borderPaint);
        RoundedBitmapDrawable output = RoundedBitmapDrawableFactory.create(getResources(), roundedBitmap);
        // The corner radius comes from the source bitmap, not the canvas. For 100x80 it is 40 on
        // an 82-pixel drawable, so the rounding is just short of a full circle.
        output.setCornerRadius(radius);
        output.setAntiAlias(true);
        return output;
    }

    @OnClick(R.id.img_settings)
    public void onSettingsClick() {
        // Disabled to block a second launch, and onResume turns it back on.
        mIvSetting.setEnabled(false);
        // Stores null under the license-read cache key before settings opens.
        apiCache.put(ApiCache.ApiName.Companion.getREAD_ALL_LICENSE(), null);
        // Settings finishes with RESULT_OK when the user asks for the tutorial again.
        startActivityForResult(new Intent(this, SettingsActivity.class),
                SettingsFragment.SHOW_REQUEST_TUTORIAL_CODE);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.no_anim);
    }

    @OnClick(R.id.img_notification)
    public void onNotificationClick() {
        // Disabled so a second tap cannot start NotificationActivity twice. onResume turns it back on.
        mImgNotif.setEnabled(false);
        startActivity(new Intent(this, NotificationActivity.class));
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.no_anim);
    }

    @OnClick(R.id.img_chatbot)
    public void onChatBotClick() {
        String url = getString(R.string.url_help_support);
        mAnalytics.tagScreen(getString(R.string.event_value_bot));
        // This disables the settings button, not the chatbot image. onResume re-enables it.
        mIvSetting.setEnabled(false);
        loadWebPage(getString(R.string.title_chat), url);
        overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
    }


    @Override
    protected String getToolbarPrimaryTitle() {
        // No primary toolbar title for this screen.
        return null;
    }

    /**
     * The dashboard request callbacks are left empty, so request progress and errors from the
     * presenter are not shown here.
     */
    @Override
    public void onRequestSubmit() {

    }

    @Override
    public void onRequestComplete(String message) {

    }

    @Override
    public void onRequestError(String message) {
    }

    @Override
    public void onHandleDeepLink(int deepLinkType, String deepLinkPath) {
        Logger.debug(TAG, "Deep link is: " + deepLinkType);
        // deepLinkPath is not read. The sync, wifi and parental links always open the interim
        // screen directly, unlike tab taps, which open an installed app. The security link starts
        // its screen without the SDK check that onClick makes.
        switch (deepLinkType) {

            case DeepLink.DASHBOARD:
                mAnalytics.tagScreen(getString(R.string.event_screen_dashboard));
                break;

            case DeepLink.SECURITY:

                mAnalytics.tagScreen(getString(R.string.event_screen_security));
                startActivity(new Intent(this, VivoSecurityActivity.class));
                break;

            case DeepLink.GURU:
                mAnalytics.tagScreen(getString(R.string.event_screen_guru));
                loadWebPage();
                break;

            case DeepLink.SYNC:
                onActivityCallback(R.string.cloud_storage, null);
                break;

            case DeepLink.INSTALL_WIFI:
                onActivityCallback(R.string.title_secure_vpn, null);
                break;

            case DeepLink.INSTALL_PARENTAL:
            case DeepLink.PARENTAL:
                onActivityCallback(R.string.title_parental_control, null);
                break;

            default:
                break;
        }
    }

    public void setScrollIndicator(boolean visible) {
        // Only logs the requested visibility, and no view changes.
        Logger.info(TAG, "visibility : " + visible);
    }


    private void loadWebPage(String title, String url) {
        // A null title or URL opens nothing.
        if (title == null || url == null) {
            return;
        }

        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(Constants.Settings.TOOLBAR_TITLE, title);
        intent.putExtra(Constants.Settings.PAGE_URL, url);
        startActivity(intent);
    }


    @Override
    public void darkMode() {
        // DashboardView callbacks that switch the view colours. The presenter triggers them after
        // getDayNightMode.
        setDarkTheme();
    }

    @Override
    public void lightMode() {
        setLightTheme();
    }


    // VPN Interface callbacks
    @Override
    public void onProvisionError(String errorMessage) {
        Log.d(TAG, "onProvisionError: ");
        // Error callbacks pass the message to the home fragment's VPN error display, and nothing
        // is shown when another fragment fills the container.
        HomeFragment fragment = getHomeFragment();
        if (fragment != null) {
            fragment.showSecureVPNErrorMessage(errorMessage);
        }
    }

    @Override
    public void onProvisionSuccess() {
        // Expects showVpnLoader to have created vpnLoaderDialog first, since the field is used
        // here without a null check. The same holds for onLoginSuccess and onConnected.
        vpnLoaderDialog.setText(getStringResource(R.string.home_secure_vpn_provisioning_message));
    }

    @Override
    public void onLoginError(VpnClientException exception, String errorMessage) {
        Log.d(TAG, "VpnClientException: " + exception.getMessage());
        HomeFragment fragment = getHomeFragment();
        if (fragment != null) {
            fragment.showSecureVPNErrorMessage(errorMessage);
        }
    }

    @Override
    public void onLoginSuccess() {
        Log.d(TAG, "onLoginSuccess: ");
        vpnLoaderDialog.setText(getStringResource(R.string.home_secure_vpn_connecting_message));
    }

    @Override
    public void onConnectStateChange(VpnState vpnState) {
        // getVpnState returns a string resource id, which getString turns into text for the log.
        Log.d(TAG, "onConnectStateChange: " + getString(vpnState.getVpnState()));
    }

    @Override
    public void onConnectError(VpnClientException exception, String errorMessage) {
        Log.d(TAG, "onConnectError: " + exception.getMessage());
        HomeFragment fragment = getHomeFragment();
        if (fragment != null) {
            fragment.showSecureVPNErrorMessage(errorMessage);
        }
    }

    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected: ");
        // The loader text changes but the dialog stays open, and closing it is left to
        // hideVpnLoader.
        vpnLoaderDialog.setText(getStringResource(R.string.home_secure_vpn_successfully_connected_message));
        HomeFragment fragment = getHomeFragment();
        if (fragment != null) {
            fragment.onVpnConnected();
        }
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "onDisconnected: ");
        HomeFragment fragment = getHomeFragment();
        if (fragment != null) {
            fragment.onVpnDisconnected();
        }
    }

    /**
     * Replaced by every showVpnLoader call, and read by the provisioning, login and connect
     * callbacks.
     */
    private FsProgressInfoDialog vpnLoaderDialog;

    public void showVpnLoader() {
        // Starts with the provisioning text, which the login and connect callbacks later replace.
        vpnLoaderDialog = new FsProgressInfoDialog(this, getStringResource(R.string.home_secure_vpn_provisioning_message));
        vpnLoaderDialog.show();
    }

    public void hideVpnLoader() {
        // Does nothing when the loader was never created or is already closed.
        if (vpnLoaderDialog != null && vpnLoaderDialog.isShowing()) {
            vpnLoaderDialog.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The VPN flag is cleared before super.onDestroy, while the injected preferences are still
        // available.
        resetVpnPreferences();
        super.onDestroy();
    }

    private void resetVpnPreferences() {
        mAppPref.setBoolPreference(Constants.PrefConst.SECURE_VPN, false);
    }

    public boolean isVpnConnected() {
        // Reports the presenter's connection state.
        return vpnPresenter.isConnected();
    }

    public void setNpsLastFeatureAppPreference(int nps) {
        // The feature value is stored first, then a token is fetched so that shouldLaunchNps runs
        // with 1. Token errors are ignored.
        mAppPref.setIntPreference(Constants.PrefConst.NPS_LAST_SUCCESS_FEATURE, nps);
        LoginProvider.getTokenForCurrentUser(false, new LoginFirebaseTokenResponse() {
            @Override
            public void tokenSuccess(String token, String uid) {
                shouldLaunchNps(token, 1);
            }

            @Override
            public void tokenError(String e, int responseCode) {

            }
        });
    }

}
