/*
 * Activity that hands the signed-in user's Firebase token back to the app that started it. Dagger
 * fills the presenter and preferences in onCreate. A user who is not logged in is refused at once;
 * otherwise the presenter fetches the Firebase token asynchronously. When the token arrives, it is
 * returned only if the user is an admin and the caller's signing-certificate SHA-1 matches an
 * entry in the allowed-hash resource array. Every outcome ends in setToken, which sets the result
 * intent and finishes.
 */
package br.com.oblavo.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import br.com.fs.core.utils.Logger;
import br.com.oblavo.BuildConfig;
import br.com.oblavo.R;
import br.com.oblavo.di.component.DaggerAuthenticatorComponent;
import br.com.oblavo.di.modules.OnBoardingModule;
import br.com.oblavo.mvp.presenter.OnBoardingPresenter;
import br.com.oblavo.mvp.views.OnBoardingView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.response.FsResponse;
import br.com.oblavo.rest.response.GetUserInfo;
import br.com.oblavo.utils.Utils;
import com.dorrarex.components.utils.StringUtils2;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;

import javax.inject.Inject;

/**
 * Returns the stored access token to the caller when the user is a logged in admin
 * and the signing fingerprint is allowed.
 */

public final class AuthenticatorActivity extends AbstractActivity implements OnBoardingView {
    private static final String TAG = AuthenticatorActivity.class.getSimpleName();
    /**
     * LANDING and TOKEN are the extra keys the caller reads from the result intent.
     */
    private static final String LANDING = "LANDING";
    private static final String TOKEN = "TOKEN";
    /**
     * Algorithm name passed to MessageDigest.getInstance.
     */
    private static final String SHA1 = "SHA1";
    /**
     * Compared case-insensitively with BuildConfig.BUILD_TYPE to choose the debug or release
     * checks.
     */
    public static final String DEBUG_VARIANT = "debug";
    @Inject
    OnBoardingPresenter mPresenter;
    @Inject
    AppPref mAppPref;
    /**
     * Set only by the token success callback. getAccessTokenWithSHA returns this value when the
     * caller's fingerprint matches.
     */
    private String firebaseUserToken;

    @Override
    protected String getToolbarPrimaryTitle() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Dagger Inject.

        DaggerAuthenticatorComponent.builder()
                .fsSecurityComponent(getFsSecurityComponent())
                .onBoardingModule(new OnBoardingModule(new WeakReference<>(this)))
                .build()
                .inject(this);
        // Without the "logged_in" preference the caller gets RESULT_CANCELED with a null token and
        // no network request is made.
        if (mAppPref.getBoolPreference("logged_in")) {
            showDialog();
            mPresenter.getFirebaseToken();
        } else {
            setToken(null, Activity.RESULT_CANCELED, false);
        }
    }

    @Override
    protected void onDestroy() {
        Utils.destroyPresenterView(mPresenter);
        super.onDestroy();
    }

    // OnBoarding Callbacks. on Response

    @Override
    public void onRequestSubmit() {

    }

    @Override
    public void onRequestError(String message) {

    }

    @Override
    public void onRequestComplete(String message) {

    }

    @Override
    public void onActivityCallback(int callbackCode, Object data) {

    }

    @Override
    public void onGetUserInfoSuccess(GetUserInfo getUserInfo) {

    }

    @Override
    public void onGetUserInfoFailure(FsResponse fsResponse) {

    }

    @Override
    public void onGetFirebaseUserTokenSuccess(String token) {
        // The token must be stored before checking, because the fingerprint check returns this
        // field.
        firebaseUserToken = token;
        checkIfIntentAllowed();
    }


    @Override
    public void onGetFirebaseUserTokenFailure() {
        hideDialog();
        // A token failure cancels with a null token and LANDING set to false.
        setToken(null, Activity.RESULT_CANCELED, false);
    }


    private void checkIfIntentAllowed() {
        Logger.info(TAG, "inside debug disabled");
        // The debug path resolves the fingerprint before the admin check and release does it
        // after. Both cancel unless the user is an admin and the fingerprint matches.
        if (DEBUG_VARIANT.equalsIgnoreCase(BuildConfig.BUILD_TYPE)) {
            String accessToken = getAccessTokenWithSHA();
            checkIfAdminAndShare(accessToken);
        } else {
            checkIfAdminForRelease();
        }
    }

    private void checkIfAdminAndShare(String accessToken) {
        if (!checkIfUsersIsAdmin()) {
            setToken(null, Activity.RESULT_CANCELED, false);
        } else {
            getAccessTokenDebug(accessToken);
        }
    }

    private void checkIfAdminForRelease() {
        boolean isAdmin = checkIfUsersIsAdmin();
        if (isAdmin) {
            String accessToken = getAccessTokenWithSHA();
            // An empty token cancels just as a null one does.
            if (accessToken == null || TextUtils.isEmpty(accessToken)) {
                setToken(null, Activity.RESULT_CANCELED, false);
            } else {
                // Success returns the Firebase token along with the stored "landing_login" flag.
                setToken(firebaseUserToken, Activity.RESULT_OK, mAppPref.getBoolPreference("landing_login"));
            }
        } else {
            setToken(null, Activity.RESULT_CANCELED, false);
        }
    }


    private String getAccessTokenWithSHA() {
        // Null when the caller is unknown or its signature cannot be read, which leads to a
        // cancelled result.
        String mSHA1ReleaseSigning = getCallerSHA1FingerPrint();
        if (mSHA1ReleaseSigning == null) {
            return null;
        }
        String[] sha1KeyInDebug = getResources().getStringArray(R.array.pkg_access_allowed_hashes);
        for (String allowed : sha1KeyInDebug) {
            // Colons are stripped, spaces trimmed and case ignored, so an entry written as
            // colon-separated hex pairs matches the same digits written without colons.
            if (allowed != null && allowed.replace(":", "").trim().equalsIgnoreCase(mSHA1ReleaseSigning)) {
                return firebaseUserToken;
            }
        }
        return null;
    }

    private String getCallerSHA1FingerPrint() {
        // getCallingPackage is non-null only when this activity was started with
        // startActivityForResult, so other launches are refused.
        String caller = getCallingPackage();
        if (caller == null) {
            return null;
        }
        try {
            // Only the first signing certificate is hashed.
            Signature[] signatures = getPackageManager().getPackageInfo(caller, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            return StringUtils2.toHex(MessageDigest.getInstance(SHA1).digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            return null;
        }
    }

    private void getAccessTokenDebug(String authAccessToken) {
        if (authAccessToken == null || TextUtils.isEmpty(authAccessToken)) {
            // A null or empty token is passed through with RESULT_CANCELED and LANDING set to
            // false.
            setToken(authAccessToken, Activity.RESULT_CANCELED, false);
        } else {
            setToken(authAccessToken, Activity.RESULT_OK, mAppPref.getBoolPreference("landing_login"));
        }
    }

    /**
     * Every path ends here. Example: not logged in gives TOKEN null, LANDING false and
     * RESULT_CANCELED. The dialog is hidden before finish.
     */
    private void setToken(String authAccessToken, int resultCode, boolean isLandingLogin) {
        Intent intent = new Intent();
        intent.putExtra(TOKEN, authAccessToken);
        intent.putExtra(LANDING, isLandingLogin);
        setResult(resultCode, intent);
        hideDialog();
        finish();
    }
}
