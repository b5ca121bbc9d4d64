/*
 * Runs the home dashboard: after injecting its presenters, every resume re-syncs the theme,
 * safe-browsing and VPN switches, Wi-Fi row and protection figure. It also starts a chain of
 * requests in which user info leads to package info and then to cloud storage, each started from
 * the previous one's view callback. The theme callbacks restyle all views and restart the shield
 * fill animation. Two inner Runnables drive that animation on one shared Handler through a shared
 * fill percentage. Each switch is set from the real VPN or accessibility state, and a user toggle
 * that disagrees with that state opens a confirmation dialog instead of changing anything
 * directly.
 */
package br.com.oblavo.ui.home.fragments;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.GsonProvider;
import br.com.fs.core.utils.Logger;
import br.com.fs.core.views.FontUtils;
import br.com.fs.guard.FsGuard;
import br.com.fs.guard.model.Threat;
import br.com.fs.guard.states.NetworkInfoState;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.cache.AppCache;
import br.com.oblavo.di.component.DaggerHomeComponent;
import br.com.oblavo.di.modules.CloudStorageModule;
import br.com.oblavo.di.modules.DashboardModule;
import br.com.oblavo.di.modules.FsVpnPresenterModule;
import br.com.oblavo.di.modules.OnBoardingModule;
import br.com.oblavo.di.modules.PackageInfoModule;
import br.com.oblavo.di.modules.SubscriptionModule;
import br.com.oblavo.mvp.presenter.CloudStoragePresenter;
import br.com.oblavo.mvp.presenter.CloudStorageRequest;
import br.com.oblavo.mvp.presenter.DashboardPresenter;
import br.com.oblavo.mvp.presenter.OnBoardingPresenter;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;
import br.com.oblavo.mvp.presenter.SubscriptionPresenter;
import br.com.oblavo.mvp.views.CloudStorageView;
import br.com.oblavo.mvp.views.DashboardView;
import br.com.oblavo.mvp.views.OnBoardingView;
import br.com.oblavo.mvp.views.PackageInfoView;
import br.com.oblavo.mvp.views.SubscriptionView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.request.PackageRequest;
import br.com.oblavo.rest.request.SubscriptionRequest;
import br.com.oblavo.rest.response.FsResponse;
import br.com.oblavo.rest.response.GetUserInfo;
import br.com.oblavo.rest.response.fs.PackageInfoData;
import br.com.oblavo.rest.response.fs.StorageData;
import br.com.oblavo.security.bus.FsSecurityEvent;
import br.com.oblavo.security.fs.FsConstants;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.antivirus.activity.VirusScannerActivity;
import br.com.oblavo.ui.dialogs.FsConfirmDialog;
import br.com.oblavo.ui.dialogs.FsDialog;
import br.com.oblavo.ui.home.activities.HomeActivity;
import br.com.oblavo.ui.home.activities.VivoSecurityActivity;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.oblavo.ui.models.Protection;
import br.com.oblavo.ui.support.views.FsSwitch;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.ui.support.views.progress.CircularProgressBar;
import br.com.oblavo.utils.CollectionUtils;
import br.com.oblavo.utils.UiUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.miterio.optimizer.client.features.home.ui.HomeSecurityActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HomeFragment extends AbstractFragment implements PackageInfoView, CloudStorageView,
        SubscriptionView, OnBoardingView, DashboardView {

    /**
     * Its tag holds one of the VirusScanner state constants. setShieldAnimation, setThreatInfo and
     * setNoThreat write it, and openScan reads it to choose which screen to open.
     */
    @BindView(R.id.lyt_scan)
    FrameLayout mLytScan;
    @BindView(R.id.iv_outer_ring)
    ImageView mIvOuterRing;
    @BindView(R.id.iv_mobile)
    ImageView mIvShield;
    @BindView(R.id.txt_scan_info)
    GothamTextView mTxtScanInfo;
    @BindView(R.id.btn_threat_scan)
    GothamButton mScanButton;
    @BindView(R.id.iv_secure_vpn)
    ImageView mIvSecureVpn;
    /**
     * Is public, so code outside the fragment can reach it. Any change of its checked state,
     * including one made with setChecked from code, runs onSecureVpnCheckedChange through the
     * ButterKnife binding.
     */
    @BindView(R.id.switch_secure_vpn)
    public FsSwitch mSwitchSecureVpn;
    @BindView(R.id.txt_wifi_title)
    GothamTextView mTxtSecureVpnTitle;
    @BindView(R.id.txt_wifi_name)
    GothamTextView mTxtWifiName;
    @BindView(R.id.txt_wifi_status)
    GothamTextView mTxtWifiStatus;
    @BindView(R.id.iv_safe_browsing)
    ImageView mIvSafebrowsing;
    @BindView(R.id.switch_safe_browsing)
    FsSwitch mSwitchSafeBrowsing;
    @BindView(R.id.txt_safe_browsing_title)
    GothamTextView mTxtSafeBrowsingTitle;
    @BindView(R.id.iv_wifi_secure)
    ImageView mIvSecureWifi;
    @BindView(R.id.iv_optimizer)
    ImageView mIvOptimizer;
    @BindView(R.id.txt_optimizer_title)
    GothamTextView mTxtOptimizerTitle;
    @BindView(R.id.txt_optimizer_open)
    GothamTextView mTxtOptimizerOpen;
    @BindView(R.id.txt_cloud_info)
    GothamTextView mTxtCloudInfo;
    @BindView(R.id.txt_cloud_title)
    GothamTextView mTxtCloudTitle;
    @BindView(R.id.txt_protected_info)
    GothamTextView mTxtProtection;
    @BindView(R.id.txt_protected_title)
    GothamTextView mTxtProtectionTitle;
    @BindView(R.id.border_end)
    View mBorderEnd;
    @BindView(R.id.border_top)
    View mBorderTop;
    @BindView(R.id.border_safe_browser)
    View mBorderSafeBrowser;
    @BindView(R.id.border_bottom)
    View mBorderBottom;
    @Inject
    DashboardPresenter mDashboardPresenterPresenter;
    @BindView(R.id.iv_cloud_info)
    ImageView mIvCloudInfo;
    @BindView(R.id.pb_protected)
    CircularProgressBar mPbProtected;
    @BindView(R.id.pb_cloud)
    CircularProgressBar mPbCloud;
    @Inject
    PackageInfoPresenter mPackageInfoPresenter;
    @Inject
    CloudStoragePresenter mCloudStoragePresenter;
    @Inject
    SubscriptionPresenter mSubscriptionPresenter;
    @Inject
    OnBoardingPresenter mOnBoardingPresenter;
    @Inject
    AppAnalytics mAnalytics;
    @Inject
    AppPref mPref;
    @Inject
    FsGuard fsGuard;
    @Inject
    EventBus mEvent;
    /**
     * True while a user-info request is in flight. onResume sets it, and both user-info callbacks
     * clear it, so overlapping resumes start only one request.
     */
    public boolean isUpdatingData;
    /**
     * Bound to the looper of the thread that creates the fragment. AddFillRunnable and
     * RemoveFillRunnable post themselves and each other on it.
     */
    final Handler handler = new Handler();
    /**
     * Only compared and logged in onActivityResult.
     */
    private static final int SYSTEM_OVERLAY_DRAW_PERMISSION = 102;
    private static final int ZERO = 0;
    private static final String FONTS = "fonts/";
    private static final String TAG = "HomeFragment";
    private static final int SCAN_COUNT = 1;
    /**
     * Used twice, as the percentage step of each fill frame and as the delay in milliseconds
     * between frames, so one fill from 0 to 100 takes 50 frames.
     */
    private static final int SCAN_ANIM_DELAY = 2;
    /**
     * The level the shield drains to and stops at after its first full fill, and the level it is
     * frozen at in onPause.
     */
    private static final int SCAN_ANIM_SETTLE_PERCENTAGE = 50;
    private static final int MAX_PROGRESS = 100;
    /**
     * Chooses the dark or light shield bitmaps in fillImageBitmap. setShieldAnimation sets it
     * before any fill frame is posted.
     */
    private boolean mIsDark;
    /**
     * Created in onViewCreated. setShieldAnimation gives it the theme's colour filter, and
     * fillImageBitmap draws the filled part of the shield through it.
     */
    private Paint mFillPaint;
    /**
     * Number of completed fills. AddFillRunnable raises it when the level reaches 100, and
     * RemoveFillRunnable resets it when the level settles.
     */
    private int mScanIterationCount = ZERO;
    /**
     * Current fill level in percent, shared by both runnables and passed to fillImageBitmap as its
     * height.
     */
    private int mScanProgressPercentage = ZERO;
    private AddFillRunnable mFillRunnable;
    private RemoveFillRunnable mRemoveRunnable;
    /**
     * Last network state and SSID taken from a NetworkInfoState event, kept so setWifiInformation
     * can redraw the row on resume without a new event.
     */
    private NetworkInfo.State mNetworkState;
    private String mWifiInfo;
    private boolean mIsFromChatBot = false;
    private HomeActivity homeActivity;
    /**
     * Kept in a field so onPause can cancel the dialog if it is still showing.
     */
    private FsDialog mDialogTrialExpired;
    private boolean mIsFirstTimePermission = false;
    /**
     * Set only by onGetFirebaseUserTokenSuccess and null until then. While it is empty, the VPN
     * steps in onResume and enableSecureVPN do nothing.
     */
    private String mAuthorizationToken;

    @Override
    public void onAttach(Context activity) {
        // Injection happens only when the host is a HomeActivity, so with any other host every
        // injected field stays null.
        if (activity instanceof HomeActivity) {
            homeActivity = (HomeActivity) activity;
            // The five view modules get weak references to this fragment, and the VPN module is
            // built with nulls. Injection must come before the login check below, because mPref is
            // one of the injected fields.
            DaggerHomeComponent.builder().fsSecurityComponent(homeActivity.getFsSecurityComponent()).
                    onBoardingModule(new OnBoardingModule(new WeakReference<>(this))).
                    packageInfoModule(new PackageInfoModule(new WeakReference<>(this))).
                    cloudStorageModule(new CloudStorageModule(new WeakReference<>(this))).
                    subscriptionModule(new SubscriptionModule(new WeakReference<>(this))).
                    dashboardModule(new DashboardModule(new WeakReference<>(this))).
                    fsVpnPresenterModule(new FsVpnPresenterModule(null, null)).
                    build().
                    inject(HomeFragment.this);
            // A user who is not logged in has the host activity finished. super.onAttach is still
            // called on that path, because Android requires every onAttach override to call it.
            if (!mPref.getBoolPreference(Constants.PrefConst.LOGGED_IN)) {
                Logger.debug(TAG, "User not logged in deeplink cancelled");
                getCurrentActivity().finish();
                super.onAttach(activity);
                return;
            }
        }
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared whenever a new view is created, so the first resume of that view can request
        // user info again.
        isUpdatingData = false;
        mFillPaint = new Paint();
        // Binding has to follow inflation. From here on, the @BindView fields are set and the
        // click and checked-change handlers are wired.
        ButterKnife.bind(HomeFragment.this, view);
    }

    /**
     * Builds the request from the stored token, a fixed carrier string and the upper-cased API
     * version name. The presenter answers through onPackageInfoSuccess or onPackageInfoFailure,
     * and both go on to callCloudApi.
     */
    private void callPackageInfoApi() {
        PackageRequest packageRequest = new PackageRequest();
        packageRequest.setAuthorizationToken(mAuthorizationToken);
        packageRequest.setCarrier("vivo");
        packageRequest.setVersion(OblaVo.getApiVersionV3Name().toUpperCase());
        mPackageInfoPresenter.get(packageRequest);
    }

    /*To Call Cloud API*/
    private void callCloudApi() {
        // Carries the same three fields as the package request. The result arrives in
        // onCloudStorageSuccess or onCloudStorageFailure.
        CloudStorageRequest cloudStorageRequest = new CloudStorageRequest();
        cloudStorageRequest.setCarrier("vivo");
        cloudStorageRequest.setAuthorizationToken(mAuthorizationToken);
        cloudStorageRequest.setVersion(OblaVo.getApiVersionV3Name().toUpperCase());
        mCloudStoragePresenter.get(cloudStorageRequest);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks for the current theme. The darkMode and lightMode callbacks are what restyle the
        // views and restart the shield animation.
        mDashboardPresenterPresenter.getDayNightMode();
        // Brings the safe-browsing switch and preference into line with the accessibility state
        // before web security is started or stopped below.
        setSafeBrowser();
        // Web security runs only while the accessibility setting is on. Nothing changes when the
        // guard is missing or its SDK is not initialised.
        if (fsGuard != null) {
            if (fsGuard.isSdkInitialized()) {
                if (fsGuard.isAccessibilitySettingsOn()) {// start service in the onResume method.
                    fsGuard.startWebSecurity();
                } else {
                    fsGuard.stopWebSecurity();
                }
            }
        }
        // Only one user-info request runs at a time. Without a network, the dialog is shown and no
        // request is made, so the flag stays clear and the next resume tries again.
        if (!isUpdatingData) {
            if (getCurrentActivity().isNetworkAvailable()) {
                isUpdatingData = true;
                // The signed-in user's token authorizes the package, cloud and VPN calls.
                mOnBoardingPresenter.getFirebaseToken();
                // The result goes to onGetUserInfoSuccess or onGetUserInfoFailure, and both clear
                // isUpdatingData. On success the package and cloud calls follow, and each reads
                // mAuthorizationToken at the moment its request is built.
                mOnBoardingPresenter.getUserInfo(mPref.getBoolPreference(Constants.PrefConst.LANDING_LOGIN));//user info
            } else {
                getCurrentActivity().showNoInternetDialog();
            }
        }
        // Reads the latest sticky network event, so the Wi-Fi row is filled without waiting for a
        // new one. When none has been posted the value is null, and onGuardEvent ignores it.
        onGuardEvent(mEvent.getStickyEvent(NetworkInfoState.class));
        // Called even when no event exists, in which case the row shows the no-connection text.
        setWifiInformation();
        mPackageInfoPresenter.getProtection(null);

        //update vpn state
        updateVpnSwitchStateAndProtectCircularProgress();

        // Acts once after the activity reports that VPN permission was granted. The activity flag
        // is cleared first so later resumes do not reconnect, and the connect is attempted only
        // when a token is already stored.
        if (!TextUtils.isEmpty(mAuthorizationToken) && getCurrentActivity() != null &&
                getCurrentActivity() instanceof HomeActivity &&
                (((HomeActivity) getCurrentActivity()).isVpnPermissionGranted())) {
            ((HomeActivity) getCurrentActivity()).setVpnPermissionGranted(false);
            homeActivity.showVpnLoader();
            homeActivity.vpnPresenter.connect();
            mIsFirstTimePermission = true;
        }
    }


    private void setShieldAnimation(boolean isDark) {
        mIsDark = isDark;
        // Before a first scan, the layout is tagged unscanned and shows the empty shield. The fill
        // is reset to zero with fresh runnables, the paint takes the theme's line colour, and
        // AddFillRunnable starts. Once a scan has been done, the threat state is shown instead.
        if (!mPref.getBoolPreference(Constants.PrefConst.PHONE_SCANNED)) {
            mLytScan.setTag(Constants.VirusScanner.UN_SCANNED);
            mIvShield.setImageResource(this.mIsDark ? R.drawable.ic_shield_un_scanned_dark : R.drawable.ic_shield_un_scanned_light);
            mFillRunnable = new AddFillRunnable();
            mRemoveRunnable = new RemoveFillRunnable();
            mScanProgressPercentage = ZERO;
            // SRC_IN keeps the shape and alpha of the shield bitmap but replaces its colour, so
            // the filled part is drawn in the solid line colour.
            mFillPaint.setColorFilter(new PorterDuffColorFilter(UiUtils.getColor(getContext(), this.mIsDark ? R.color.vivo_shield_line_dark : R.color.vivo_shield_line_light), PorterDuff.Mode.SRC_IN));
            handler.post(mFillRunnable);
        } else {
            setThreatInfo();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is only logged. Every result, whatever its code, gets the slide-in
        // transition when an activity is present.
        if (requestCode == SYSTEM_OVERLAY_DRAW_PERMISSION) {
            Logger.debug(TAG, "Request code is : " + SYSTEM_OVERLAY_DRAW_PERMISSION);
        }
        if (getCurrentActivity() != null)
            getCurrentActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
    }

    private void setDarkTheme() {
        //shield animation
        setShieldAnimation(true);
        // The font path is the fonts/ prefix followed by the file name stored in the string
        // resource.
        String strFontUrl = FONTS + getString(R.string.font_officina_bold); //Fetching font
        Typeface font = FontUtils.getInstance().getTypeface(getCurrentActivity(), strFontUrl);
        int white = UiUtils.getColor(getContext(), R.color.color_white);
        int purple = UiUtils.getColor(getContext(), R.color.color_primary);
        int borderColor = UiUtils.getColor(getContext(), R.color.vivo_border_33);
        int pbCloudColor = UiUtils.getColor(getContext(), R.color.color_circular_bg_20);
        //tint
        mIvSecureVpn.setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
        mIvSafebrowsing.setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
        mIvSecureWifi.setColorFilter(white);
        mIvOptimizer.setColorFilter(white);
        //border color
        mBorderTop.setBackgroundColor(borderColor);
        mBorderBottom.setBackgroundColor(borderColor);
        mBorderEnd.setBackgroundColor(borderColor);
        mBorderSafeBrowser.setBackgroundColor(borderColor);
        //text color
        mTxtSecureVpnTitle.setTextColor(white);
        mTxtSafeBrowsingTitle.setTextColor(white);
        mTxtOptimizerTitle.setTextColor(white);
        mTxtOptimizerOpen.setTextColor(white);
        mTxtCloudInfo.setTextColor(white);
        mTxtCloudTitle.setTextColor(white);
        mTxtProtection.setTextColor(white);
        mTxtProtectionTitle.setTextColor(white);
        mTxtWifiName.setTextColor(white);
        //typeface
        mTxtWifiName.setTypeface(font);
        mTxtSecureVpnTitle.setTypeface(font);
        mTxtSafeBrowsingTitle.setTypeface(font);
        mTxtOptimizerTitle.setTypeface(font);
//background
        mPbCloud.setBackgroundColor(pbCloudColor);
        mPbProtected.setBackgroundColor(pbCloudColor);
        mScanButton.setBackground(UiUtils.getDrawable(getContext(), R.drawable.bg_scan_dark));
        mScanButton.setTextColor(purple);
//image
        mIvOuterRing.setImageResource(R.drawable.ic_center_circle_dark);

        mSwitchSecureVpn.setThumbDrawable(UiUtils.getDrawable(getContext(), R.drawable.vivo_switch_compat_custom));
        mSwitchSecureVpn.setDefaultTrackColor(UiUtils.getColor(getContext(), R.color.color_white_30));
        mSwitchSecureVpn.setCheckedTrackColor(UiUtils.getColor(getContext(), R.color.vivo_switch_track_color));

        mSwitchSafeBrowsing.setThumbDrawable(UiUtils.getDrawable(getContext(), R.drawable.vivo_switch_compat_custom));
        mSwitchSafeBrowsing.setDefaultTrackColor(UiUtils.getColor(getContext(), R.color.color_white_30));
        mSwitchSafeBrowsing.setCheckedTrackColor(UiUtils.getColor(getContext(), R.color.vivo_switch_track_color));
        mTxtScanInfo.setTextColor(white);

        // The palette above has just overwritten mPbCloud's background, so for unlimited storage
        // the unlimited icon and ring colour are applied again.
        if (mPackageInfoPresenter.isStorageUnlimited()) {
            setUnlimitedSyncData();
        }
    }

    private void setLightTheme() {
        //shield animation
        setShieldAnimation(false);
        String strFontUrl = FONTS + getString(R.string.font_officina_bold); //Fetching font
        Typeface font = FontUtils.getInstance().getTypeface(getCurrentActivity(), strFontUrl);
        int purple = UiUtils.getColor(getContext(), R.color.color_primary);
        int black = UiUtils.getColor(getContext(), R.color.color_black);
        int white = UiUtils.getColor(getContext(), R.color.color_white);
        int borderColor = UiUtils.getColor(getContext(), R.color.color_divider);
        int pbCloudColor = UiUtils.getColor(getContext(), R.color.color_circular_bg);
        //tint
        mIvSecureVpn.setColorFilter(purple, PorterDuff.Mode.SRC_ATOP);
        mIvSafebrowsing.setColorFilter(purple, PorterDuff.Mode.SRC_ATOP);
        mIvSecureWifi.setColorFilter(purple);
        mIvOptimizer.setColorFilter(purple);

        //border color
        mBorderTop.setBackgroundColor(borderColor);
        mBorderBottom.setBackgroundColor(borderColor);
        mBorderEnd.setBackgroundColor(borderColor);
        mBorderSafeBrowser.setBackgroundColor(borderColor);
        //text color
        mTxtSecureVpnTitle.setTextColor(black);
        mTxtSafeBrowsingTitle.setTextColor(black);
        mTxtOptimizerTitle.setTextColor(black);
        mTxtOptimizerOpen.setTextColor(black);
        mTxtCloudInfo.setTextColor(black);
        mTxtCloudTitle.setTextColor(black);
        mTxtProtection.setTextColor(black);
        mTxtProtectionTitle.setTextColor(black);
        mTxtWifiName.setTextColor(black);
        //typeface
        mTxtWifiName.setTypeface(font);
        mTxtSecureVpnTitle.setTypeface(font);
        mTxtSafeBrowsingTitle.setTypeface(font);
        mTxtOptimizerTitle.setTypeface(font);
//background
        mPbCloud.setBackgroundColor(pbCloudColor);
        mPbProtected.setBackgroundColor(pbCloudColor);
        mScanButton.setBackground(UiUtils.getDrawable(getContext(), R.drawable.bg_scan_light));
        mScanButton.setTextColor(white);
        //image
        mIvOuterRing.setImageResource(R.drawable.ic_center_circle_light);

        mSwitchSecureVpn.setThumbDrawable(UiUtils.getDrawable(getContext(), R.drawable.vivo_switch_compat_custom_light));
        mSwitchSecureVpn.setDefaultTrackColor(UiUtils.getColor(getContext(), R.color.vivo_switch_track_color_light));
        mSwitchSecureVpn.setCheckedTrackColor(UiUtils.getColor(getContext(), R.color.vivo_switch_track_color));

        mSwitchSafeBrowsing.setThumbDrawable(UiUtils.getDrawable(getContext(), R.drawable.vivo_switch_compat_custom_light));
        mSwitchSafeBrowsing.setDefaultTrackColor(UiUtils.getColor(getContext(), R.color.vivo_switch_track_color_light));
        mSwitchSafeBrowsing.setCheckedTrackColor(UiUtils.getColor(getContext(), R.color.vivo_switch_track_color));

        mTxtScanInfo.setTextColor(purple);

        // Re-applied for the same reason as in setDarkTheme: the ring background set above would
        // otherwise replace the unlimited colour.
        if (mPackageInfoPresenter.isStorageUnlimited()) {
            setUnlimitedSyncData();
        }
    }

    /*Set current connected wifi information*/
    private void setWifiInformation() {
        // getString needs an attached context, so without one the row is left untouched.
        if (getContext() != null) {
            // The SSID is shown only for a CONNECTED state with a known SSID. Any other state, or
            // no event yet, hides the status line and shows the no-connection text.
            if (mNetworkState != null && mWifiInfo != null && mNetworkState.toString().equalsIgnoreCase(Constants.Android.CONNECTED)) {
                if (mNetworkState.toString().equalsIgnoreCase(Constants.Android.CONNECTED)) {
                    // The NETWORK_REPUTATION preference picks the secure or unsecure icon, colour
                    // and label.
                    if (mPref.getBoolPreference(Constants.PrefConst.NETWORK_REPUTATION)) {


                        setWifiResource(mWifiInfo, R.drawable.ic_vivo_wifi_secure,
                                R.color.vivo_wifi_secure_color,
                                R.string.vivo_home_secure);
                    } else {
                        setWifiResource(mWifiInfo, R.drawable.ic_vivo_wifi_un_secure,
                                R.color.vivo_wifi_un_secure_color,
                                R.string.vivo_home_un_secure);
                    }
                } else {
                    mTxtWifiStatus.setVisibility(View.GONE);
                    mTxtWifiName.setText(getString(R.string.vivo_home_no_connection));
                }
            } else {
                mTxtWifiStatus.setVisibility(View.GONE);
                mTxtWifiName.setText(getString(R.string.vivo_home_no_connection));
            }
        }
    }

    private void updateVpnSwitchStateAndProtectCircularProgress() {
        // Reads the VPN state from the activity and writes it to both the switch and the
        // SECURE_VPN preference. This is how a declined or offline toggle is put back. A
        // setChecked that changes the switch also runs onSecureVpnCheckedChange.
        boolean isVpnConnected = homeActivity.isVpnConnected();
        mSwitchSecureVpn.setChecked(isVpnConnected);
        mPref.setBoolPreference(Constants.PrefConst.SECURE_VPN, isVpnConnected);
        mPackageInfoPresenter.getProtection(null);
    }

    private void setWifiResource(String wifiInfo, int drawableId, int textColorId, int message) {
        mTxtWifiStatus.setVisibility(View.VISIBLE);
        // The icon goes at the start edge, and ZERO leaves the other three edges without a
        // drawable.
        mTxtWifiStatus.setCompoundDrawablesWithIntrinsicBounds(drawableId, ZERO, ZERO, ZERO);
        // Removes every double quote, so an SSID reported as "Home" in quotes shows as Home.
        mTxtWifiName.setText(wifiInfo.replaceAll("\"", ""));
        // In night mode the status text is white whatever colour the caller passed.
        mTxtWifiStatus.setTextColor(
                mPref.getBoolPreference(Constants.PrefConst.NIGHT_MODE) ?
                        UiUtils.getColor(getContext(), R.color.color_white) :
                        UiUtils.getColor(getContext(), textColorId));
        mTxtWifiStatus.setText(getString(message));
    }

    @Override
    public void onPause() {
        // Before a first scan, the shield is frozen half full. The 50 percent frame is drawn, the
        // counters get their settled values, and both runnables are removed so no frame runs while
        // paused. The next theme callback restarts the fill from zero.
        if (!mPref.getBoolPreference(Constants.PrefConst.PHONE_SCANNED)) {
            mIvShield.setImageBitmap(fillImageBitmap(SCAN_ANIM_SETTLE_PERCENTAGE));
            mScanProgressPercentage = SCAN_ANIM_SETTLE_PERCENTAGE;
            mScanIterationCount = ZERO;
            handler.removeCallbacks(mFillRunnable);
            handler.removeCallbacks(mRemoveRunnable);
        }
        super.onPause();
        // A trial dialog still on screen is cancelled on pause. A later user-info result can show
        // it again.
        if (mDialogTrialExpired != null && mDialogTrialExpired.isShowing()) {
            mDialogTrialExpired.cancel();
        }
    }

    /*Set device threat information*/
    private void setThreatInfo() {
/*threat list*/
        Object object = AppCache.getInstance().get(AppCache.AppCacheName.VIRUS_LIST);
        // The cached value must be a List and a context must exist. The list is copied, and only
        // the threats that Utils.getValidThreats returns are kept. Any threat left shows the
        // unsafe shield and tags the layout SCANNED. A missing entry, a non-list value or an empty
        // filtered list all lead to setNoThreat.
        if (object instanceof List && getContext() != null) {
            List<Threat> threatList = new ArrayList<>(
                    CollectionUtils.castList(object, Threat.class));
            threatList = Utils.getValidThreats(getContext(), threatList);
            if (!CollectionUtils.isEmpty(threatList)) {
                for (Threat threat : threatList) {
                    threat.setSelected(false);
                }
                mIvShield.setImageResource(R.drawable.ic_shield_un_safe);
                mLytScan.setTag(Constants.VirusScanner.SCANNED);
            } else {
                setNoThreat();
            }
        } else {
            setNoThreat();
        }
        String lastScanned = mPref.getPreference(Constants.PrefConst.LAST_SCANNED);

        // The last-scanned line is written only when a value is stored. Otherwise the text view
        // keeps its current text.
        if (!TextUtils.isEmpty(lastScanned)) {
            String scannedInfo = String.format(getString(R.string.text_last_scanned), lastScanned);
            mTxtScanInfo.setText(scannedInfo);
        }
    }
/*Set no threat information*/

    private void setNoThreat() {
        // With this tag, openScan opens the same screen as for an unscanned phone.
        mIvShield.setImageResource(R.drawable.ic_shield_safe);
        mLytScan.setTag(Constants.VirusScanner.NO_THREAT);
    }

    @Override
    public void onFsSecurityEvent(FsSecurityEvent event) {
        // Only forwards the event to the base class.
        super.onFsSecurityEvent(event);
    }

    /*Get current os network info event*/
    @SuppressWarnings("unused")
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onGuardEvent(NetworkInfoState event) {
        // Only NETWORK_INFO events update the stored state. A null event is ignored.
        // ThreadMode.MAIN delivers bus events on the main thread, so the views may be touched
        // here.
        if (event != null && event.getType() == FsConstants.Scan.NETWORK_INFO) {
            mNetworkState = (event.getState());
            mWifiInfo = (event.getWifiSsid());
            //call network update
            setWifiInformation();
        }
    }

    private void setSafeBrowser() {
        // Safe browsing counts as on only when the guard exists, its SDK is initialised and the
        // accessibility setting is on.
        boolean isEnabled = false;
        if (fsGuard != null) {
            if (fsGuard.isSdkInitialized()) {
                if (fsGuard.isAccessibilitySettingsOn()) {
                    isEnabled = true;
                }
            }
        }
        // The preference and the switch always receive the same value. Because the switch then
        // matches the accessibility state, checkSafeBrowser finds no mismatch and opens no dialog.
        mPref.setBoolPreference(Constants.PrefConst.SAFE_BROWSER, isEnabled);
        mSwitchSafeBrowsing.setChecked(isEnabled);
        if (isEnabled) {
            // An enabled state is recorded through the activity as the last used feature, with the
            // NpsRules SECURE_BROWSER value.
            homeActivity.setNpsLastFeatureAppPreference(NpsRules.Features.SECURE_BROWSER.getValue());
        }
    }

    private void setUpValueAnimation(float percentage) {
        // getResources needs an attached activity, so nothing starts without one. The animator
        // runs toward the percentage with the decelerating curve for the configured duration.
        if (getActivity() != null) {
            ValueAnimator anim = ValueAnimator.ofFloat(percentage);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(getResources().getInteger(R.integer.progress_animation_duration));
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                }
            });
            anim.start();
        }
    }

    private void animateProgress(CircularProgressBar progressBar, final float progress) {
        // The bar animates itself from its current value to the given one.
        progressBar.setProgressWithAnimation(progress);
    }

    private void openSafeBrowser() {
        // Opens safe browsing through the activity callback keyed by the safe-browsing title
        // resource, but only when the SDK is initialised and accessibility is already on.
        if (fsGuard.isSdkInitialized()) {
            if (fsGuard.isAccessibilitySettingsOn()) {
                if (getCurrentActivity() != null)
                    getCurrentActivity().onActivityCallback(R.string.title_safe_browsing, null);
            }
        }
    }

    private void showSettingPopup(int settingMsg) {
        // The message resource is a format string that receives the app name, formatted in the
        // locale Utils takes from the resources.
        String msg = String.format(Utils.getLocale(getResources()), getString(settingMsg),
                getString(R.string.app_name));

        final FsConfirmDialog fsConfirmDialog = new FsConfirmDialog(getContext(), getString(R.string.vivo_dialog_safe_browser),
                msg, getString(R.string.title_user_detail_btn), getString(R.string.cancel));
        // Back presses and outside touches do not close it. Only the two buttons do, and both end
        // in dismiss.
        fsConfirmDialog.setCancelable(false);
        fsConfirmDialog.setDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onActionSelected(int type, String value) {

            }

            @Override
            public void onActionSelected(int type) {
                // 0 = ok button, 1 = cancel button
                if (type == OnDialogClickListener.ACTION_OK) {
                    // OK opens the system accessibility settings. Cancel calls setSafeBrowser,
                    // which sets the switch back to the real state.
                    fsGuard.openAccessibilitySettings();
                } else if (type == OnDialogClickListener.ACTION_CANCEL) {
                    setSafeBrowser();
                }
                fsConfirmDialog.dismiss();
            }
        });
        fsConfirmDialog.show();
    }

    private void showSecureVpnPopUp(String msg) {
        final FsConfirmDialog fsConfirmDialog = new FsConfirmDialog(getContext(), getString(R.string.secure_vpn_title),
                msg, getString(R.string.dialog_btn_ok), getString(R.string.cancel));
        // Not cancelable, so the switch stays as toggled until a button is pressed.
        fsConfirmDialog.setCancelable(false);
        fsConfirmDialog.setDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onActionSelected(int type, String value) {

            }

            @Override
            public void onActionSelected(int type) {
                // OK hands over to checkSecureVPNStatus. Any other answer sets the switch back
                // from the real VPN state.
                if (type == OnDialogClickListener.ACTION_OK) {
                    checkSecureVPNStatus();
                } else {
                    updateVpnSwitchStateAndProtectCircularProgress();
                }
                fsConfirmDialog.cancel();
            }
        });
        fsConfirmDialog.show();
    }

    private void checkSecureVPNStatus() {
        // Acts on the presenter's connection state, not on the switch. When disconnected, it
        // connects behind the loader if a network is available, or shows the no-internet dialog.
        // When connected, it disconnects, logs out of the VPN and clears the SECURE_VPN
        // preference.
        if (!homeActivity.vpnPresenter.isConnected()) {
            if (homeActivity.isNetworkAvailable()) {
                homeActivity.showVpnLoader();
                homeActivity.vpnPresenter.connect();
            } else {
                homeActivity.showNoInternetDialog();
            }

        } else {
            homeActivity.vpnPresenter.disconnect();
            homeActivity.vpnPresenter.logout();
            mPref.setBoolPreference(Constants.PrefConst.SECURE_VPN, false);
        }
    }

    /**
     * Syncs the switch with the now-connected VPN, hides the loader shown by checkSecureVPNStatus
     * or onResume, and records the NpsRules WIFI value as the last used feature.
     */
    public void onVpnConnected() {
        updateVpnSwitchStateAndProtectCircularProgress();
        homeActivity.hideVpnLoader();
        homeActivity.setNpsLastFeatureAppPreference(NpsRules.Features.WIFI.getValue());

    }

    /**
     * Hides the loader, shows the message in a one-button dialog, and then syncs the switch as for
     * a disconnect.
     */
    public void showSecureVPNErrorMessage(String message) {
        homeActivity.hideVpnLoader();
        (new FsDialog(getContext(), getString(R.string.secure_vpn_title),
                message, getString(R.string.dialog_btn_ok))).show();
        onVpnDisconnected();
    }

    public void onVpnDisconnected() {
        updateVpnSwitchStateAndProtectCircularProgress();
    }

    @OnClick(R.id.lyt_protection)
    public void openVisionOfProtection() {
        // Logs the dashboard feature event before asking the activity, through its callback, to
        // load the protection screen.
        mAnalytics.logEvent(getString(R.string.event_dashboard), getString(R.string.event_key_feature), getString(R.string.event_value_protect));
        if (getCurrentActivity() != null)
            getCurrentActivity().onActivityCallback(Constants.HomeFeatureConst.LOAD_VISION_OF_PROTECTION, null);

    }

    @OnClick(R.id.lyt_cloud)
    public void openCloudSync() {
        // The analytics event is logged even when no HomeActivity is there to run the installation
        // check.
        mAnalytics.logEvent(getString(R.string.event_dashboard), getString(R.string.event_key_feature), getString(R.string.event_value_cloud));
        //call app isInstalledCheck and open app with appropriate source and open cloud storage activity
        if (getCurrentActivity() != null && getCurrentActivity() instanceof HomeActivity)
            ((HomeActivity) getCurrentActivity()).appInstallationCheck(R.string.cloud_storage,
                    getString(R.string.package_cloud), "backup");

    }


    @OnCheckedChanged(R.id.switch_safe_browsing)
    public void checkSafeBrowser(boolean isChecked) {
        //Calling event
        mAnalytics.logEvent(getString(R.string.event_dashboard), getString(R.string.event_key_feature), getString(R.string.event_goto_safe_browsing));
        // Runs on every checked change, including changes made from code, and logs the event each
        // time. A change that disagrees with the accessibility state opens the popup: enable text
        // when accessibility is off, disable text when it is on. The switch is not put back here;
        // setSafeBrowser does that on cancel or on the next resume.
        if (fsGuard != null && fsGuard.isSdkInitialized()) {
            if (isChecked != fsGuard.isAccessibilitySettingsOn()) {
                int messageId = !fsGuard.isAccessibilitySettingsOn() ? R.string.text_enable_safe_browsing :
                        R.string.text_disable_safe_browsing;
                showSettingPopup(messageId);
            }
        } else {
            // Without an initialised SDK the activity is asked to check its SDK components, and
            // the switch is left as toggled.
            if (getCurrentActivity() instanceof HomeActivity) {
                ((HomeActivity) getCurrentActivity()).checkSdkInitComponents(false);
            }
        }
    }

    @OnClick(R.id.ll_safe_browsing)
    public void showSafeBrowsing() {
        // A tap opens safe browsing only when accessibility is already on. With the SDK
        // initialised but accessibility off, the tap does nothing.
        if (fsGuard != null && fsGuard.isSdkInitialized()) {
            if (fsGuard.isAccessibilitySettingsOn()) {
                openSafeBrowser();
            }
        } else {
            if (getCurrentActivity() instanceof HomeActivity) {
                ((HomeActivity) getCurrentActivity()).checkSdkInitComponents(false);
            }
        }
    }

    @OnClick(R.id.btn_threat_scan)
    public void scanVirus() {
        //check for invalid access
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            // The scanner opens only when the SDK is initialised. Otherwise the activity is asked
            // to check its SDK components.
            if (fsGuard.isSdkInitialized()) {
                Intent intent = new Intent(getCurrentActivity(), VirusScannerActivity.class);
                startActivity(intent);
            } else {
                if (getCurrentActivity() instanceof HomeActivity) {
                    ((HomeActivity) getCurrentActivity()).checkSdkInitComponents(false);
                }
            }
        }
    }

    @OnClick(R.id.lyt_scan)
    public void openScan() {
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            if (fsGuard.isSdkInitialized()) {
                // 92 = safe phone, 91 = unscanned phone, 90 = unsafe phone
                switch (Integer.parseInt(mLytScan.getTag().toString())) {
                    case Constants.VirusScanner.NO_THREAT:
                    case Constants.VirusScanner.UN_SCANNED: {
                        startActivity(new Intent(getCurrentActivity(), VivoSecurityActivity.class));
                        break;
                    }
                    case Constants.VirusScanner.SCANNED: {
                        // Unlike scanVirus, this intent carries the VIRUS_THREAT_FOUND action.
                        Intent intent = new Intent(getCurrentActivity(), VirusScannerActivity.class);
                        intent.setAction(Constants.Android.VIRUS_THREAT_FOUND);
                        startActivity(intent);
                        break;
                    }
                }
            } else {
                if (getCurrentActivity() instanceof HomeActivity) {
                    ((HomeActivity) getCurrentActivity()).checkSdkInitComponents(false);
                }
            }

        }
    }

    @OnCheckedChanged(R.id.switch_secure_vpn)
    public void onSecureVpnCheckedChange(boolean checked) {
        if (getCurrentActivity() != null) {
            // Offline, the switch is set back from the real state and the no-internet dialog
            // appears.
            if (getCurrentActivity().isNetworkAvailable()) {
                mAnalytics.logEvent(getString(R.string.event_dashboard),
                        getString(R.string.event_key_feature), getString(R.string.event_value_wifi));
                boolean isVpnConnected = homeActivity.vpnPresenter.isConnected();
                // Only a change that disagrees with the presenter's connection state asks for
                // confirmation. When connected, the dialog carries the disable text, otherwise the
                // enable text. A change that already matches passes silently.
                if (checked != isVpnConnected) {
                    showSecureVpnPopUp(
                            isVpnConnected ? getString(R.string.vivo_secure_vpn_disable_info) :
                                    getString(R.string.vivo_secure_vpn_enable_info));
                }
            } else {
                updateVpnSwitchStateAndProtectCircularProgress();
                getCurrentActivity().showNoInternetDialog();
            }
        }
    }

    @OnClick(R.id.ll_optimizer)
    public void onOptimizerMenuClick() {
        startActivity(new Intent((getActivity()), HomeSecurityActivity.class));
    }

    @Override
    public void onDetach() {
        // Calls Utils.destroyPresenterView on four of the presenters before the base class
        // detaches.
        Utils.destroyPresenterView(mPackageInfoPresenter);
        Utils.destroyPresenterView(mCloudStoragePresenter);
        Utils.destroyPresenterView(mSubscriptionPresenter);
        Utils.destroyPresenterView(mOnBoardingPresenter);
        super.onDetach();
    }

    @Override
    public void onRequestError(String message) {
        // Request errors are only logged; no dialog or retry follows.
        Logger.error(TAG, "Request error : " + message);
    }

    @Override
    public void onPackageInfoSuccess(PackageInfoData packageInfoData) {
        // The cloud request follows whether the package call succeeds or fails, and in both cases
        // the activity is asked to scroll to the setup section.
        callCloudApi();
        if (getCurrentActivity() != null && getCurrentActivity() instanceof HomeActivity) {
            ((HomeActivity) getCurrentActivity()).callScrollToSetUp();
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onRequestSubmit() {

    }

    @Override
    public void onPackageInfoFailure() {
        Logger.error(TAG, "Package Info failure");
        // Same follow-up as on success, so a failed package call still loads the cloud figure.
        callCloudApi();
        if (getCurrentActivity() != null && getCurrentActivity() instanceof HomeActivity) {
            ((HomeActivity) getCurrentActivity()).callScrollToSetUp();
        }


    }

    @Override
    public void updateProtectionView(float percentage, List<Protection> protections) {
        // A NaN percentage is skipped, so the ring and text keep their previous values.
        if (!Float.isNaN(percentage)) {
            animateProgress(mPbProtected, percentage);
            setUpValueAnimation(percentage);
            // The text shows the percentage truncated to a whole number, so 87.9 shows as 87%.
            mTxtProtection.setText(TextUtils.concat(((int) percentage) + "%"));
            Logger.debug(TAG, "Protection covered is: " + percentage);
        }
    }

    @Override
    public void onCloudStorageSuccess(StorageData storageData) {
        Logger.debug(TAG, "Cloud data is: " + GsonProvider.getInstance().getGson().toJson(storageData));
        // A negative free value counts as 0, so used then equals the whole quota.
        long free = (storageData.getFree() >= 0 ? storageData.getFree() : 0);
        long used = storageData.getQuota() - free;
        long quota = storageData.getQuota();
        // check if package is unlimited or not
        if (mPackageInfoPresenter.isStorageUnlimited()) {
            setUnlimitedSyncData();
            return;
        }
        mTxtCloudInfo.setVisibility(View.VISIBLE);

        // For example, a quota of 1000 with 250 free gives 750 used and 75.0 percent. A quota of 0
        // with nothing free gives 0/0, which is NaN.
        float percentage = ((float) used / quota) * 100;
        // Returns without an activity, because getResources below needs one.
        if (getCurrentActivity() == null) {
            return;
        }
        // The ring is reset to 0 out of 100 before the animator moves it.
        mPbCloud.setProgress(0);
        mPbCloud.setMaxProgress(100);
        // A NaN result is drawn as a full ring of 100.
        ValueAnimator anim = ValueAnimator.ofFloat(Float.isNaN(percentage) ? 100 : percentage);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(getResources().getInteger(R.integer.progress_animation_duration));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentProgress = (float) animation.getAnimatedValue();
                animateProgress(mPbCloud, currentProgress);
                final float test;
                // Casting infinity to int would give Integer.MAX_VALUE, so an infinite frame is
                // printed as 100.
                if (Float.isInfinite(currentProgress)) {
                    test = 100;
                } else {
                    test = currentProgress;
                }
                mTxtCloudInfo.setText(TextUtils.concat(Integer.toString((int) test), "%"));
            }
        });
        anim.start();
    }

    private void setUnlimitedSyncData() {
        // The dashboard presenter maps whether any storage is used to an icon resource.
        boolean mIsStorageUsedInUnlimitedSync = mCloudStoragePresenter.isStorageUsedInUnlimitedSync();
        int id = mDashboardPresenterPresenter.getRedIdForUnlimitedSync(mIsStorageUsedInUnlimitedSync);
        mIvCloudInfo.setImageResource(id);
        mIvCloudInfo.setVisibility(View.VISIBLE);
        // The percentage text is hidden while the icon is shown.
        mTxtCloudInfo.setVisibility(View.GONE);
        // The ring background takes the sync-progress colour when storage is used, and the muted
        // colour otherwise.
        if (mIsStorageUsedInUnlimitedSync) {
            mPbCloud.setBackgroundColor(UiUtils.getColor(getContext(), R.color.vivo_sync_progress_color));
        } else {
            mPbCloud.setBackgroundColor(UiUtils.getColor(getContext(), R.color.color_circular_bg_20));
        }
    }

    public void callSettingPopUp() {
        // Public entry that opens the safe-browsing popup with the enable text.
        showSettingPopup(R.string.text_enable_safe_browsing);
    }

    @Override
    public void onCloudStorageFailure() {
        // A cloud failure is only logged, and the ring and text keep their current values.
        Logger.debug(TAG, "Cloud data failure");
    }

    @Override
    public void onSubscriptionSuccess() {
        // Subscription results are only logged; nothing on screen changes.
        Logger.debug(TAG, "Subscription success");
    }

    @Override
    public void onSubscriptionFailure() {
        Logger.debug(TAG, "Subscription failure");
    }


    private void subscribeAndLogoutUser() {
        // With a stored MSISDN, a basic subscription request is sent and the dialog hidden.
        String msidsn = mPref.getPreference(Constants.PrefConst.USER_MSISDN);
        if (!TextUtils.isEmpty(msidsn)) {
            SubscriptionRequest subscriptionRequest = new SubscriptionRequest(OblaVo.getBasicSubscription(),
                    msidsn, "vivo", "881", "PROTEGE");
            mSubscriptionPresenter.get(subscriptionRequest);
            hideDialog();
        }

        //sign out user here
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().signOut();
        }
    }

    @Override
    public void onGetUserInfoSuccess(GetUserInfo getUserInfoData) {
        if (getContext() != null) {
            // Complete user-access data leads on to the package call.
            if (getUserInfoData != null && mPref != null &&
                    getUserInfoData.getData() != null && getUserInfoData.getData().
                    getGetUserAccessData() != null) {
                callPackageInfoApi();
            } else if (getUserInfoData != null) {
                // 1010102: user has no subscription
                if (getUserInfoData.getCode() == 1010102) {
                    Logger.debug(TAG, "subscribe and logout this user");
                    hideDialog();
                    showTrailDialog();
                }
            }
        }
        // Cleared in every case, even without a context, so the next resume can ask again.
        isUpdatingData = false;
    }


    @Override
    public void onGetUserInfoFailure(FsResponse failureResponse) {
        // Any failure shows the trial dialog when a context exists.
        if (getContext() != null) {
            hideDialog();
            showTrailDialog();
        }
        isUpdatingData = false;

    }

    /*Show trail dialog if user to update any of subscription*/
    private void showTrailDialog() {
        if (getContext() != null) {
            // A new dialog replaces the field on every call. It cannot be cancelled by back or
            // outside touch, and its button cancels it and runs subscribeAndLogoutUser.
            mDialogTrialExpired = new FsDialog(getContext(),
                    getString(R.string.app_name),
                    getString(R.string.dialog_trail_expired),
                    getString(R.string.dialog_trail_started_btn));
            mDialogTrialExpired.setCancelable(false);
            mDialogTrialExpired.setDialogActionListener(new
                                                                OnDialogClickListener() {
                                                                    @Override
                                                                    public void onActionSelected(int type, String value) {

                                                                    }

                                                                    @Override
                                                                    public void onActionSelected(int type) {
                                                                        mDialogTrialExpired.cancel();
                                                                        subscribeAndLogoutUser();
                                                                    }
                                                                });
            mDialogTrialExpired.show();
        }
    }

    private class AddFillRunnable implements Runnable {
        @Override
        public void run() {
            // Adds SCAN_ANIM_DELAY to the level each frame. Starting from zero the levels are 2, 4
            // … 100, so 100 is reached exactly.
            mScanProgressPercentage += SCAN_ANIM_DELAY;
            try {
                mIvShield.setImageBitmap(fillImageBitmap(mScanProgressPercentage));
                // Below 100 it reposts itself after the same number of milliseconds. At 100 it
                // hands over to RemoveFillRunnable and counts one completed fill. An exception is
                // logged and ends the loop, since nothing is reposted.
                if (mScanProgressPercentage < 100) {
                    handler.postDelayed(this, SCAN_ANIM_DELAY);
                } else {
                    Logger.debug(TAG, "Add fill: finished");
                    handler.post(mRemoveRunnable);
                    mScanIterationCount++;
                }
            } catch (Exception e) {
                Logger.error(TAG, "Error while adding fill", e);
            }
        }
    }

    private class RemoveFillRunnable implements Runnable {
        @Override
        public void run() {
            // Takes 2 off the level each frame. After the first fill the count equals SCAN_COUNT,
            // so the level drains 98, 96 … 50 and stops there, clearing both callbacks and the
            // count.
            mScanProgressPercentage -= SCAN_ANIM_DELAY;
            try {
                mIvShield.setImageBitmap(fillImageBitmap(mScanProgressPercentage));
                if (mScanProgressPercentage > SCAN_ANIM_DELAY) {
                    if ((mScanIterationCount == SCAN_COUNT) && (mScanProgressPercentage == SCAN_ANIM_SETTLE_PERCENTAGE)) {
                        mIvShield.setImageBitmap(fillImageBitmap(mScanProgressPercentage));
                        handler.removeCallbacks(mRemoveRunnable);
                        handler.removeCallbacks(mFillRunnable);
                        mScanIterationCount = ZERO;
                    } else {
                        handler.postDelayed(this, SCAN_ANIM_DELAY);
                    }
                } else {
                    // At a level of 2 or below without settling, the fill runs again after the
                    // frame delay.
                    Logger.debug("Remove fill:", "finished " + mScanProgressPercentage);
                    handler.postDelayed(mFillRunnable, SCAN_ANIM_DELAY);
                }
            } catch (Exception e) {
                Logger.error(TAG, "Error while removing fill", e);
            }
        }
    }

    /**
     * Builds one shield frame for a fill level in percent, which must lie between 1 and 100 so the
     * cropped part is neither empty nor taller than the bitmap. The outline is drawn whole, and
     * the bottom part of a second copy is drawn over it through mFillPaint. The line image is
     * centred plus 2 pixels with its top on the fill edge. For a bitmap 200 pixels tall and height
     * 50, yOffset is 200 × 50 / 100 = 100, so rows 100 to 199 are drawn at the bottom.
     */
    public Bitmap fillImageBitmap(int height) {

        Bitmap shieldImage = BitmapFactory.decodeResource(getResources(), mIsDark ? R.drawable.ic_shield_un_scanned_dark : R.drawable.ic_shield_un_scanned_light);
        Bitmap shieldFillPart = BitmapFactory.decodeResource(getResources(), mIsDark ? R.drawable.ic_shield_un_scanned_dark : R.drawable.ic_shield_un_scanned_light);
        Bitmap shieldFillImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_shield_line);

        int yOffset = (shieldFillPart.getHeight() * (MAX_PROGRESS - height)) / MAX_PROGRESS;

        shieldFillPart = Bitmap.createBitmap(shieldFillPart, ZERO, yOffset, shieldFillPart.getWidth(),
                shieldFillPart.getHeight() - yOffset);

        Bitmap finalBitmap = Bitmap.createBitmap(shieldImage.getWidth(), shieldImage.getHeight(), shieldImage.getConfig());

        Canvas canvas = new Canvas(finalBitmap);

        canvas.drawBitmap(shieldImage, new Matrix(), null);
        // Right-aligned, which with equal widths puts the part at x 0, bottom-aligned at the
        // canvas edge.
        canvas.drawBitmap(shieldFillPart, canvas.getWidth() - shieldFillPart.getWidth(),
                canvas.getHeight() - shieldFillPart.getHeight(), mFillPaint);
        canvas.drawBitmap(shieldFillImage, (canvas.getWidth() - shieldFillImage.getWidth()) / 2 + 2,
                canvas.getHeight() - shieldFillPart.getHeight(), null);

        return finalBitmap;
    }

    public void enableSecureVPN() {
        // Needs a bound switch and a stored token. Turning the switch on runs
        // onSecureVpnCheckedChange, which asks for confirmation if the VPN is not connected. A
        // switch that is already on does not change, and no listener runs.
        if (mSwitchSecureVpn != null && !TextUtils.isEmpty(mAuthorizationToken)) {
            mIsFromChatBot = true;
            mSwitchSecureVpn.setChecked(true);
        }
    }

    @Override
    public void onForceTrial() {
        // Currently Not in use
    }

    @Override
    public void onGetFirebaseUserTokenFailure() {
        // Currently Not in use
    }

    @Override
    public void darkMode() {
        // Theme callback: restyles every view with the dark palette and restarts the shield fill.
        setDarkTheme();
    }

    @Override
    public void lightMode() {
        setLightTheme();
    }

    @Override
    public void onRequestComplete(String message) {// Currently not in use.

    }

    @Override
    public void onGetFirebaseUserTokenSuccess(String token) {
        // Stored only in memory. The package and cloud requests and the VPN steps read it when
        // they run.
        mAuthorizationToken = token;
    }

}
