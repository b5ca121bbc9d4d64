/*
 * Shows a protection percentage with an animated progress bar and a checklist of security tasks
 * and app installs. onResume takes package info from the API cache or requests it through the
 * package info presenter, and shows a dialog while it waits. The result arrives in
 * updateProtectionView, which animates from the percentage on screen to the new one and rebuilds
 * the checklist. Task rows read their state from preferences, and app rows check the plan and the
 * installed packages. Tapping a row forwards a feature id to the host, opens an accessibility
 * prompt, or toggles the VPN. The VPN callbacks write the SECURE_VPN preference and request a new
 * result.
 */
package br.com.oblavo.ui.home.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.guard.FsGuard;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.di.component.DaggerHomeComponent;
import br.com.oblavo.di.modules.CloudStorageModule;
import br.com.oblavo.di.modules.DashboardModule;
import br.com.oblavo.di.modules.FsVpnPresenterModule;
import br.com.oblavo.di.modules.OnBoardingModule;
import br.com.oblavo.di.modules.PackageInfoModule;
import br.com.oblavo.di.modules.SubscriptionModule;
import br.com.oblavo.mvp.presenter.FsVpnPresenter;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;
import br.com.oblavo.mvp.views.PackageInfoView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.request.PackageRequest;
import br.com.oblavo.rest.response.fs.PackageInfoData;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.dialogs.FsConfirmDialog;
import br.com.oblavo.ui.dialogs.FsDialog;
import br.com.oblavo.ui.dialogs.FsProgressInfoDialog;
import br.com.oblavo.ui.home.activities.VisionOfProtectionActivity;
import br.com.oblavo.ui.home.adapters.ProtectionAdapter;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.oblavo.ui.listeners.OnItemClickListener;
import br.com.oblavo.ui.models.Protection;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.FlavorsUtil;
import br.com.oblavo.utils.PackagePlanUtils;
import br.com.oblavo.utils.UiUtils;
import br.com.oblavo.utils.Utils;

import fs.security.vpn.VpnClientPermissionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * List taps arrive through OnItemClickListener and presenter results through PackageInfoView. The
 * VPN callbacks at the end are public methods that this class never calls itself.
 */
public final class VisionOfProtectionFragment extends AbstractFragment implements OnItemClickListener<Object>,
        PackageInfoView {
    @BindView(R.id.default_toolbar)
    Toolbar mToolBar;
    @BindView(R.id.rv_protection)
    RecyclerView mRecyclerView;
    @BindView(R.id.txt_total_protected)
    GothamTextView mTxtProtectionTitle;
    @BindView(R.id.txt_title_list)
    GothamTextView mTxtListTitle;
    @BindView(R.id.pb_protection)
    ProgressBar mProgressBar;
    @BindView(R.id.nested_scroll)
    NestedScrollView mNestedScrollView;
    /**
     * The injected fields are filled by the inject(this) call in onAttach.
     */
    @Inject
    PackageInfoPresenter mPackageInfoPresenter;
    @Inject
    AppPref mPref;
    @Inject
    FsGuard fsGuard;
    @Inject
    ApiCache apiCache;
    @Inject
    FsVpnPresenter vpnPresenter;
    /**
     * Rebuilt by setUpProtectionAdapter. onItemClicked indexes it by the adapter position, so it
     * must hold the same rows, headers included, in the same order as the adapter.
     */
    private List<Protection> mProtectionList;
    /**
     * Row type tags that onItemClicked switches on. Header rows never get a type, so neither case
     * matches them.
     */
    private static final int TASK = 111;
    private static final int APPS = 222;
    private PackageInfoData mPackageInfoData;
    private static final String PERCENT_STR = "%";
    /**
     * The title text also serves as the start value of the next animation, because
     * updateProtectionView parses it back to a number.
     */
    private static final String ZERO_PERCENT_STR = "0%";
    private VisionOfProtectionActivity visionOfProtectionActivity;
    private FsProgressInfoDialog vpnLoaderDialog;
    /**
     * Set when onResume starts a connection after the VPN permission was granted, and cleared in
     * onVpnConnected.
     */
    private boolean mIsFirstTimePermission = false;

    @Override
    public void onAttach(Context context) {
        // Injection and the VPN permission setup run only when the host is
        // VisionOfProtectionActivity. With any other context nothing is injected here.
        if (context instanceof VisionOfProtectionActivity) {
            visionOfProtectionActivity = (VisionOfProtectionActivity) context;
            // The package info module holds the fragment only through a WeakReference. The
            // activity is passed twice to the VPN module, and the other modules get null.
            DaggerHomeComponent.builder()
                    .fsSecurityComponent(visionOfProtectionActivity.getFsSecurityComponent())
                    .cloudStorageModule(new CloudStorageModule(null))
                    .onBoardingModule(new OnBoardingModule(null))
                    .subscriptionModule(new SubscriptionModule(null))
                    .packageInfoModule(new PackageInfoModule(new WeakReference<>(this)))
                    .dashboardModule(new DashboardModule(null))
                    .fsVpnPresenterModule(new FsVpnPresenterModule(visionOfProtectionActivity, visionOfProtectionActivity))
                    .build()
                    .inject(this);
            // The permission flow started here reports back through onActivityResult.
            vpnPresenter.startPermission(new VpnClientPermissionManager(visionOfProtectionActivity));
        }
        super.onAttach(context);
    }

    /**
     * The host activity hands on the results of the VPN client's permission requests.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes go to the VPN presenter unchanged.
        vpnPresenter.callActivityResults(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vision_protection, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to 0% on every resume makes the next updateProtectionView animate up from
        // zero.
        mProgressBar.setMax(100);
        mTxtProtectionTitle.setText(ZERO_PERCENT_STR);
        // Re-reads the accessibility state so the safe browser task shows changes made in system
        // settings. If the SDK is not ready, the last stored value is kept.
        if (fsGuard != null && fsGuard.isSdkInitialized()) {
            mPref.setBoolPreference(Constants.PrefConst.SAFE_BROWSER, fsGuard.isAccessibilitySettingsOn());
        }
        // A cached value that is null or of any other type falls through to the network request.
        final Object cachedData = apiCache.get(ApiCache.ApiName.Companion.getPACKAGE_INFO(),
                Object.class);
        if (cachedData instanceof PackageInfoData) {
            mPackageInfoData = (PackageInfoData) cachedData;
            mPackageInfoPresenter.getProtection(mPackageInfoData);
            // The dialog stays up until updateProtectionView or onPackageInfoFailure hides it.
            showDialog();
        } else if (getCurrentActivity() != null) {
            if (getCurrentActivity().isNetworkAvailable()) {
                final PackageRequest request = new PackageRequest();
                // The request carries a fixed carrier string and the v3 API version name in upper
                // case.
                request.setCarrier("vivo");
                request.setVersion(OblaVo.getApiVersionV3Name().toUpperCase());
                mPackageInfoPresenter.get(request);
                showDialog();
            } else {
                // When offline, no request is made and no loading dialog appears, so the title
                // stays at 0%.
                getCurrentActivity().showNoInternetDialog();
            }
        }
        // The host sets this flag once the VPN permission is granted. It is cleared here so a
        // later resume does not connect again. Example: permission granted, then resume: the flag
        // is cleared, the loader is shown, connect is called and mIsFirstTimePermission becomes
        // true.
        if (getCurrentActivity() != null && getCurrentActivity() instanceof VisionOfProtectionActivity
                && ((VisionOfProtectionActivity) getCurrentActivity()).isVpnPermissionGranted()) {
            ((VisionOfProtectionActivity) getCurrentActivity()).setVpnPermissionGranted(false);
            visionOfProtectionActivity.showVpnLoader();
            vpnPresenter.connect();
            mIsFirstTimePermission = true;
        }
    }

    private void initViews() {
        mProgressBar.setMax(100);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getCurrentActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list is laid out inside the NestedScrollView and scrolls with it, not on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mTxtProtectionTitle.setText(ZERO_PERCENT_STR);
        if (getContext() != null) {
            mToolBar.setNavigationIcon(UiUtils.getBackArrow(getContext()));
            mToolBar.setBackgroundColor(UiUtils.getColor(getContext(), R.color.color_primaryDark));
            ((GothamTextView) mToolBar.findViewById(R.id.toolbar_title_prim)).setText(getString(R.string.vivo_vision_of_protection_title));
        }
    }

    /**
     * Returns early without touching mProtectionList, so the previous list stays. Before the first
     * build it is null, and onItemClicked then ignores taps.
     */
    private void setUpProtectionAdapter() {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Rows are built in a fixed order: header, three tasks, header, then the apps. Positions 1
        // to 3 are the scan, safe browser and VPN tasks, and position 5 is the sync app.
        mProtectionList = new ArrayList<>();
        mProtectionList.add(getProtectionHeader(getString(R.string.vivo_item_header_task)));
        mProtectionList.add(getProtectionTask(R.drawable.ic_vivo_item_scan, getString(R.string.vivo_scan_device),
                mPref.getBoolPreference(Constants.PrefConst.PHONE_SCANNED)));
        mProtectionList.add(getProtectionTask(R.drawable.ic_vivo_item_safe_browser, getString(R.string.vivo_safe_browser_on),
                mPref.getBoolPreference(Constants.PrefConst.SAFE_BROWSER)));
        // The wifi task's completed state comes from the SECURE_VPN preference, which the VPN
        // callbacks write.
        mProtectionList.add(getProtectionTask(R.drawable.ic_vivo_item_wifi, getString(R.string.vivo_turn_on_wifi),
                mPref.getBoolPreference(Constants.PrefConst.SECURE_VPN)));
        mProtectionList.add(getProtectionHeader(getString(R.string.vivo_item_header_install)));
        mProtectionList.add(getProtectionApps(R.drawable.ic_vivo_item_cloud, getString(R.string.vivo_install_vivo_sync),
                "com.vivo.androidsync", "backup"));
        // The B2B flavor leaves out the parental control row, so the list has six rows instead of
        // seven.
        if (!FlavorsUtil.Companion.isVivoB2B()) {
            mProtectionList.add(getProtectionApps(R.drawable.ic_vivo_item_parental, getString(R.string.vivo_install_parental_control),
                    "br.com.vivo.filhosonline", "parental"));
        }
        // Each rebuild installs a new adapter over a new list.
        final ProtectionAdapter adapter = new ProtectionAdapter(getCurrentActivity(), mProtectionList, this);
        mRecyclerView.setAdapter(adapter);
    }

    private Protection getProtectionTask(final int drawableRes, final String title, final boolean isTaskCompleted) {
        final Protection protection = new Protection();
        protection.setType(TASK);
        protection.setProtectionResource(drawableRes);
        protection.setProtectionTitle(title);
        protection.setTaskCompleted(isTaskCompleted);
        protection.setHeader(false);
        return protection;
    }

    /**
     * An app row counts as done only when its feature is in the package plan and its package is
     * installed. If the activity is finishing or there is no context, the state is left at the
     * Protection default.
     */
    private Protection getProtectionApps(final int drawableRes, final String title, final String packageName,
                                         final String featureName) {
        final Protection protection = new Protection();
        protection.setType(APPS);
        protection.setProtectionResource(drawableRes);
        protection.setProtectionTitle(title);
        protection.setPackageName(packageName);
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing() && getContext() != null) {
            protection.setTaskCompleted(PackagePlanUtils.isPackageAvailable(featureName) && AndroidUtils.isAppInstalled(getContext(), packageName));
        }
        protection.setHeader(false);
        return protection;
    }

    /**
     * Only the header flag and text are set; type, icon and title stay unset.
     */
    private Protection getProtectionHeader(final String title) {
        final Protection protection = new Protection();
        protection.setHeader(true);
        protection.setHeaderTxt(title);
        return protection;
    }

    private void showSettingPopup(final int resId) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        if (getResources() == null) {
            return;
        }
        // The string resource is a format pattern that takes the app name as its argument,
        // formatted with the locale from the resources.
        final String desc = String.format(Utils.getLocale(getResources()), getString(resId),
                getString(R.string.app_name));
        final FsConfirmDialog fsDialog = new FsConfirmDialog(getCurrentActivity(),
                getString(R.string.app_name), desc,
                getString(R.string.title_user_detail_btn), getString(R.string.cancel));
        fsDialog.setCancelable(false);
        fsDialog.setDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onActionSelected(int tag) {
                // 0 is the positive button
                if (tag == OnDialogClickListener.ACTION_OK) {
                    // Only the positive action opens accessibility settings. Every action
                    // dismisses the dialog.
                    fsGuard.openAccessibilitySettings();
                }
                fsDialog.dismiss();
            }

            @Override
            public void onActionSelected(int from, String data) {
                // unused
            }
        });
        fsDialog.show();
    }

    @Override
    public void onItemClicked(int tag, Object obj, View view) {
        // The tag is treated as a list position. Out-of-range tags and a list that is not built
        // yet are ignored.
        if (mProtectionList == null || tag < 0 || tag >= mProtectionList.size()) {
            return;
        }
        final Protection protection = mProtectionList.get(tag);
        switch (protection.getType()) {
            case TASK:
                // Tasks are told apart by a case-insensitive comparison of their title with the
                // same strings used to build them. Changing one of those strings changes both
                // sides together.
                if (protection.getProtectionTitle().equalsIgnoreCase(getString(R.string.vivo_scan_device))) {
                    getCurrentActivity().onActivityCallback(Constants.HomeFeatureConst.LOAD_SECURITY, null);
                } else if (protection.getProtectionTitle().equalsIgnoreCase(getString(R.string.vivo_safe_browser_on))) {
                    showSettingPopup(R.string.text_enable_safe_browsing);
                } else if (protection.getProtectionTitle().equalsIgnoreCase(getString(R.string.vivo_turn_on_wifi))) {
                    enableSecureVpn();
                }
                break;

            case APPS:
                navigateScreens(protection);
                break;
        }
    }

    /**
     * Toggles the VPN. When it is disconnected and the network is up, the loader is shown and a
     * connection starts; onVpnConnected or showSecureVPNErrorMessage hides the loader. When it is
     * connected, it disconnects, logs out and updates the state at once without waiting for a
     * callback.
     */
    private void enableSecureVpn() {
        if (visionOfProtectionActivity != null) {
            if (!vpnPresenter.isConnected()) {
                if (visionOfProtectionActivity.isNetworkAvailable()) {
                    visionOfProtectionActivity.showVpnLoader();
                    vpnPresenter.connect();
                } else {
                    visionOfProtectionActivity.showNoInternetDialog();
                }
            } else {
                vpnPresenter.disconnect();
                vpnPresenter.logout();
                onVpnDisconnected();
            }
        }

    }

    /**
     * Maps an app row's package name to a feature id, a string resource id, and sends it to the
     * host. A name that matches nothing is ignored.
     */
    private void navigateScreens(final Protection protection) {
        if (getCurrentActivity() != null) {
            if (protection.getPackageName().equalsIgnoreCase("br.com.vivo.filhosonline")) {
                getCurrentActivity().onActivityCallback(R.string.title_parental_control, null);
            } else if (protection.getPackageName().equalsIgnoreCase("com.northghost.gvt")) {
                getCurrentActivity().onActivityCallback(R.string.title_secure_vpn, null);
            } else if (protection.getPackageName().equalsIgnoreCase("com.vivo.androidsync")) {
                getCurrentActivity().onActivityCallback(R.string.cloud_storage, null);
            }
        }
    }

    private void startProgressAnimation(final int progress, final int progressMax) {
        // The animation runs linearly over 300 ms. Because the max is 100, both ends are
        // percentages; for example, from 40 to 75.
        final ObjectAnimator progressAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", progress, progressMax);
        progressAnimator.setDuration(300);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    private void showErrorMessage() {
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            // A generic error dialog that cannot be cancelled. It is skipped when the activity is
            // gone.
            final FsDialog fsDialog = new FsDialog(getCurrentActivity(), getString(R.string.title_unknown),
                    getString(R.string.title_unknown_desc), getString(R.string.ok));
            fsDialog.setCancelable(false);
            fsDialog.show();
        }
    }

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
    public void onPackageInfoSuccess(final PackageInfoData packageInfoData) {
        mPackageInfoData = packageInfoData;
        // Follows the same path as cached data in onResume: store the data, request the protection
        // result, and keep the dialog up until updateProtectionView.
        mPackageInfoPresenter.getProtection(mPackageInfoData);
        showDialog();
    }

    @Override
    public void onPackageInfoFailure() {
        // The loading dialog is hidden before the error dialog is shown.
        hideDialog();
        showErrorMessage();
    }

    @Override
    public void updateProtectionView(final float protection, final List<Protection> protectionList) {
        // The start value is parsed from the current title, so "40%" gives 40.
        final int progress = Integer.parseInt(mTxtProtectionTitle.getText().toString()
                .replace(PERCENT_STR, ""));
        // The cast truncates toward zero, so 75.9 becomes 75.
        final int progressMax = (int) protection;
        // The title is updated before the animation so the next call starts from this value.
        mTxtProtectionTitle.setText(TextUtils.concat(progressMax + PERCENT_STR));
        startProgressAnimation(progress, progressMax);
        // Rebuilding the list re-reads the preferences, so task states follow the latest VPN and
        // accessibility changes.
        setUpProtectionAdapter();
        hideDialog();
    }

    @Override
    public void onForceTrial() {

    }

    @Override
    public void onDetach() {
        // The presenter lets go of this view before the fragment detaches.
        Utils.destroyPresenterView(mPackageInfoPresenter);
        super.onDetach();
    }

    //VPN callbacks

    public void onVpnConnected() {
        // Marks the VPN task done, then requests a new protection result, passing null instead of
        // mPackageInfoData.
        mPref.setBoolPreference(Constants.PrefConst.SECURE_VPN, true);
        if (mIsFirstTimePermission) {
            mIsFirstTimePermission = false;
        }
        mPackageInfoPresenter.getProtection(null);
        visionOfProtectionActivity.hideVpnLoader();
    }

    public void showSecureVPNErrorMessage(String text) {
        // Hides the loader and shows the error text, then handles the failure the same way as a
        // disconnect.
        visionOfProtectionActivity.hideVpnLoader();
        new FsDialog(getContext(),
                getString(R.string.secure_vpn_title),
                text,
                getString(R.string.dialog_btn_ok)).show();
        onVpnDisconnected();
    }

    public void onVpnDisconnected() {
        // Clearing SECURE_VPN marks the wifi task not done when the list is rebuilt.
        mPref.setBoolPreference(Constants.PrefConst.SECURE_VPN, false);
        mPackageInfoPresenter.getProtection(null);
    }
}
