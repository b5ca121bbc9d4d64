/*
 * Runs the login step of onboarding by handing sign-in to an external login activity and acting on
 * its result. onViewCreated builds the onboarding component with this fragment, held weakly, as
 * the view of its four presenters, injects the fields, then starts the login activity. A success
 * result records the login type and MSISDN in preferences and sends a package-info request, and
 * either outcome of that request leads to checkLicenses, which hands control back to the host
 * activity. A cancelled result finishes the activity, while error and unknown results start the
 * login activity again.
 */
package br.com.oblavo.ui.onboarding.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.Logger;
import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.guard.FsGuard;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.component.DaggerOnBoardingComponent;
import br.com.oblavo.di.modules.LicenseManagerModule;
import br.com.oblavo.di.modules.OnBoardingModule;
import br.com.oblavo.di.modules.PackageInfoModule;
import br.com.oblavo.di.modules.SubscriptionModule;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.mvp.presenter.OnBoardingPresenter;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;
import br.com.oblavo.mvp.presenter.SubscriptionPresenter;
import br.com.oblavo.mvp.views.LicenseManagerView;
import br.com.oblavo.mvp.views.OnBoardingView;
import br.com.oblavo.mvp.views.PackageInfoView;
import br.com.oblavo.mvp.views.SubscriptionView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.request.PackageRequest;
import br.com.oblavo.rest.request.SubscriptionRequest;
import br.com.oblavo.rest.response.FsResponse;
import br.com.oblavo.rest.response.GetUserInfo;
import br.com.oblavo.rest.response.fs.License;
import br.com.oblavo.rest.response.fs.LicenseResponseData;
import br.com.oblavo.rest.response.fs.PackageInfoData;
import br.com.oblavo.security.bus.FirebaseLoginEvent;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.dialogs.FsDialog;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.oblavo.ui.models.Protection;
import br.com.oblavo.ui.onboarding.activities.OnBoardingActivity;
import br.com.oblavo.utils.FirebaseLoginUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public final class LoginFragment extends AbstractFragment implements OnBoardingView, SubscriptionView,
        LicenseManagerView, PackageInfoView {

    public static final String FRAGMENT_TYPE = "fragment_type";
    public static final String MAGIC_LINK = "magiclink";
    private static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * Request code for the login activity; onActivityResult compares the incoming int with it
     * after unboxing.
     */
    private static final Integer REQ_LOGIN_SDK = 200;
    @Inject
    EventBus mEventBus;
    @Inject
    OnBoardingPresenter mPresenter;
    @Inject
    AppPref mPref;
    @Inject
    AppAnalytics mAnalytics;
    @Inject
    LicenseManagerPresenter mLicenseManagerPresenter;
    @Inject
    SubscriptionPresenter mSubscriptionPresenter;
    @Inject
    PackageInfoPresenter mPackageInfoPresenter;
    @Inject
    FsGuard fsGuard;
    @BindView(R.id.layout_login_btns)
    LinearLayout mLytLoginBtns;
    @BindView(R.id.lyt_top_view)
    View mLytTop;
    @BindView(R.id.iv_brand)
    ImageView mIvLogo;
    @BindView(R.id.view_pager_login)
    ViewPager mSliderViewPager;
    @BindView(R.id.layout_view_pager)
    LinearLayout mLytViewPager;
    @BindView(R.id.layout_login_viewpager_indicator)
    LinearLayout mSliderIndicator;
    /**
     * Created only when the trial dialog is built, so it can still be null when onPause runs.
     */
    private FsDialog mDialogTrialExpired;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_vivo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each module gets a WeakReference to this fragment, and those references do not by
        // themselves keep the fragment reachable; the security component comes from the host
        // activity, so an activity must be attached when the view is created.
        DaggerOnBoardingComponent.builder()
                .onBoardingModule(new OnBoardingModule(new WeakReference<>(this)))
                .packageInfoModule(new PackageInfoModule(new WeakReference<>(this)))
                .subscriptionModule(new SubscriptionModule(new WeakReference<>(this)))
                .licenseManagerModule(new LicenseManagerModule(new WeakReference<>(this)))
                .fsSecurityComponent(getCurrentActivity().getFsSecurityComponent())
                .build().inject(this);

        // Only logs the guard state; login starts whether or not the SDK reports itself
        // initialized.
        Logger.debug(TAG, "Security is initialized: " + fsGuard.isSdkInitialized());
        // The night mode preference is reset to false every time this view is created.
        mPref.setBoolPreference(Constants.PrefConst.NIGHT_MODE, false);
        startFSLoginSDK();
    }

    private void startFSLoginSDK() {

        // Started from the fragment, so the result arrives in this fragment's onActivityResult
        // under REQ_LOGIN_SDK; it is started again after every error or unrecognized result.
        startActivityForResult(LoginProvider.getConfig().getIntent(getContext(),
                "3.6.7"), REQ_LOGIN_SDK);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The base class dialog is hidden and the trial dialog, if it exists and is showing, is
        // cancelled, so neither stays up while the fragment is paused.
        hideDialog();
        if ((mDialogTrialExpired != null) && mDialogTrialExpired.isShowing())
            mDialogTrialExpired.cancel();
    }

    private void showTrailDialog() {
        if (getContext() != null) {
            mDialogTrialExpired = new FsDialog(getContext(), getString(R.string.dialog_trail_expired),
                    getString(R.string.dialog_trail_expired),
                    getString(R.string.dialog_trail_started_btn));
            mDialogTrialExpired.setCancelable(false);
            mDialogTrialExpired.setDialogActionListener(new OnDialogClickListener() {
                @Override
                public void onActionSelected(int buttonIndex) {
                    mDialogTrialExpired.cancel();
                    subscribeAndLogoutUser();
                }

                @Override
                public void onActionSelected(int buttonIndex, String inputText) {

                }
            });
            mDialogTrialExpired.show();
        }
    }

    private void handleAuthorizationSuccess(String authorizationToken) {
        final String methodName = "handleAuthorizationSuccess";
        Logger.debug(TAG, methodName);
        Logger.debug(TAG, "Authorization success");
        // The logged-in flag is set before any network check, so it stays true even when the
        // package request is never sent.
        mPref.setBoolPreference(Constants.PrefConst.LOGGED_IN, true);
        if (getCurrentActivity() != null) {
            if (getCurrentActivity().isNetworkAvailable()) {
                // The request carries the token from the login activity, a fixed carrier string
                // and the upper-cased API version name.
                final PackageRequest request = new PackageRequest();
                request.setAuthorizationToken(authorizationToken);
                request.setCarrier("vivo");
                request.setVersion(OblaVo.getApiVersionV3Name().toUpperCase());

                if (getCurrentActivity() != null) {

                    if (getCurrentActivity().isNetworkAvailable()) {

                        // The answer comes back through onPackageInfoSuccess or
                        // onPackageInfoFailure, and both lead to checkLicenses.
                        mPackageInfoPresenter.get(request);
                    } else {
                        hideDialog();
                        getCurrentActivity().showNoInternetDialog();
                    }
                }
            } else {
                hideDialog();
                getCurrentActivity().showNoInternetDialog();
            }
        }
    }

    private void subscribeAndLogoutUser() {

        final String msisdn = mPref.getPreference(Constants.PrefConst.USER_MSISDN);
        hideDialog();
        if (!TextUtils.isEmpty(msisdn)) {
            SubscriptionRequest subscriptionRequest = new SubscriptionRequest(
                    OblaVo.getBasicSubscription(), msisdn,
                    "vivo", "881",
                    "PROTEGE");
            mSubscriptionPresenter.get(subscriptionRequest);
        }
        if ((getCurrentActivity() != null)
                && !getCurrentActivity().isFinishing()
                && (getCurrentActivity() instanceof OnBoardingActivity)) {
            ((OnBoardingActivity) getCurrentActivity()).signOut();
        }
    }

    /**
     * The user-info, request and token callbacks are required by the view interfaces; of this
     * group only onRequestError does anything, logging the message.
     */
    @Override
    public void onGetUserInfoSuccess(GetUserInfo res) {
        // Not required in this fragment
    }

    @Override
    public void onGetUserInfoFailure(FsResponse error) {
        // Not required in this fragment
    }

    @Override
    public void onRequestError(String errorMessage) {
        Logger.error(TAG, "Error processing request: " + errorMessage);
    }

    @Override
    public void onRequestComplete(String message) {
        // Not required in this fragment
    }

    @Override
    public void onRequestSubmit() {
        // Not required in this fragment
    }

    @Override
    public void onGetFirebaseUserTokenFailure() {
        // Not required in this fragment
    }

    @Override
    public void onGetFirebaseUserTokenSuccess(String authorizationToken) {
        // Not required in this fragment
    }

    @Override
    public void updateProtectionView(float levelProgress, List<Protection> protections) {
        // Not required in this fragment
    }

    @Override
    public void onPackageInfoSuccess(PackageInfoData response) {
        // The response body is ignored; success only moves on to the license step.
        final String TAG_METHOD = "onPackageInfoSuccess";
        Logger.debug(TAG, TAG_METHOD);
        checkLicenses();
    }

    @Override
    public void onPackageInfoFailure() {
        final String TAG_METHOD = "onPackageInfoFailure";
        Logger.debug(TAG, TAG_METHOD);
        // Failure does not stop onboarding: it closes the dialog and continues to the same license
        // step as success.
        hideDialog();
        checkLicenses();
    }

    /**
     * Closes the dialog and, when online, passes a fixed code with no data to the host activity's
     * callback; offline it shows the no-internet dialog instead, and with no activity attached it
     * does nothing.
     */
    private void checkLicenses() {
        if (getCurrentActivity() != null) {
            hideDialog();
            if (getCurrentActivity().isNetworkAvailable()) {
                getCurrentActivity().onActivityCallback(
                        191,
                        null);
            } else {
                getCurrentActivity().showNoInternetDialog();
            }
        }
    }

    @Override
    public void onDetach() {
        // Each presenter's view is released before the base class detach runs.
        Utils.destroyPresenterView(mPresenter);
        Utils.destroyPresenterView(mLicenseManagerPresenter);
        Utils.destroyPresenterView(mSubscriptionPresenter);
        Utils.destroyPresenterView(mPackageInfoPresenter);
        super.onDetach();
    }

    /**
     * Subscription outcomes are ignored by this fragment.
     */
    @Override
    public void onSubscriptionSuccess() {
        //Nothing to do here
    }

    @Override
    public void onSubscriptionFailure() {
        //Nothing to do here
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the login activity's request code is handled here; any other request code is logged
        // and reported on the event bus.
        if (requestCode == REQ_LOGIN_SDK) {
            // Cancelling the login screen ends the host activity rather than starting login again.
            if (resultCode == Activity.RESULT_CANCELED) {
                getActivity().finish();
            } else if (resultCode == 200) {
                hideDialog();
                // A success result without data goes no further: no preferences are written, no
                // request is sent and login is not restarted.
                if (data != null) {
                    String firebaseToken = data.getStringExtra("firebaseToken");
                    String firebaseAuthorization = data.getStringExtra("firebaseAuthorization");
                    // Picks the analytics event and LANDING_LOGIN flag from the authorization
                    // extra: exactly "extref_fixo" gives the stationary event and true, while any
                    // other value, including null, gives the cellphone event and false.
                    if (firebaseAuthorization != null && firebaseAuthorization.equals("extref_fixo")) {
                        mAnalytics.logEvent(getString(R.string.event_value_login_stationary_button));
                        mPref.setBoolPreference(Constants.PrefConst.LANDING_LOGIN, true);
                    } else {
                        mAnalytics.logEvent(getString(R.string.event_value_login_cellphone_button));
                        mPref.setBoolPreference(Constants.PrefConst.LANDING_LOGIN, false);
                    }
                    // The MSISDN is derived from the token and stored before the package request,
                    // which uses that same token as its authorization.
                    mPref.setPreference(Constants.PrefConst.USER_MSISDN, FirebaseLoginUtils.getMsisdn(firebaseToken));
                    handleAuthorizationSuccess(firebaseToken);
                }
            } else if (resultCode == 202) {
                if (data != null) {
                    String errorMessage = data.getExtras().getString("errorMessage");
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
                startFSLoginSDK();
            } else {
                startFSLoginSDK();
            }
        } else {
            // Posts a FirebaseLoginEvent with a fixed code for any request code other than
            // REQ_LOGIN_SDK.
            Logger.error(TAG, "Not authenticated within FirebaseUI");
            mEventBus.post(new FirebaseLoginEvent(8003));
        }
    }

    /**
     * The license-manager callbacks from here to the end are empty; this fragment acts only on
     * package-info results.
     */
    @Override
    public void onCreateFailure(int errorCode) {
        // Not required in this fragment
    }

    @Override
    public void onCreateSuccess(License license) {
        // Not required in this fragment
    }

    @Override
    public void onDeleteFailure(int errorCode) {
        // Not required in this fragment
    }

    @Override
    public void onDeleteSuccess(LicenseResponseData response) {
        // Not required in this fragment
    }

    @Override
    public void onForceTrial() {
        // Not required in this fragment
    }

    @Override
    public void onReadAllFailure(int errorCode) {
        // Not required in this fragment
    }

    @Override
    public void onReadAllSuccess(LicenseResponseData response) {
        // Not required in this fragment
    }

    @Override
    public void onReadUserFailure() {
        // Not required in this fragment
    }

    @Override
    public void onReadUserSuccess(LicenseResponseData response) {
        // Not required in this fragment
    }

    @Override
    public void onShareFailure() {
        // Not required in this fragment
    }

    @Override
    public void onShareSuccess() {
        // Not required in this fragment
    }

    @Override
    public void onUpdateFailure(int errorCode) {
        // Not required in this fragment
    }

    @Override
    public void onUpdateSuccess(LicenseResponseData response) {
        // Not required in this fragment
    }

}
