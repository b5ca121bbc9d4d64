package br.com.fs.fslogin.provision;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import br.com.fs.fslogin.login.auth.LoginResult;
import br.com.fs.fslogin.login.auth.LoginService;
import br.com.fs.fslogin.login.auth.LoginStatus;
import br.com.fs.fslogin.login.auth.LoginServiceLocator;
import br.com.fs.fslogin.login.pin2.LoginRepository;
import br.com.fs.fslogin.rest.TokenModel;
import br.com.fs.fslogin.utils.FirebaseTokenUtils;

/**
 * Reads the vendor extref from the id token, and asks the backend to provision it when it is
 * absent. LiveData delivers results on the main thread, so the callback runs there.
 */
@Keep
public abstract class Provisioning {

    /**
     * Error code for malformed token parse
     */
    public static final int TOKEN_PARSE_ERROR = 30;
    private static final String TOKEN_PARSE_ERROR_MSG = "Token parse has failed";

    /**
     * Error code for error on calling provisioning
     */
    public static final int PROVISIONING_ERROR = 40;
    private static final String PROVISIONING_ERROR_MSG = "Backend verify user error";

    /**
     * Error code for has exceeded calls to provision successfully
     */
    public static final int TRY_PROVISION_EXCEED = 50;
    private static final String TRY_PROVISION_EXCEED_MSG = "Call to provision has exceeded, try again later";

    /**
     * Error code for carrier config is null or empty
     */
    public static final int PROVISIONING_CARRIER_ERROR = 60;
    private static final String PROVISIONING_CARRIER_ERROR_MSG = "Carrier config is null or empty";

    /**
     * Error code for provisioning method returns an empty String (should be a non empty String)
     */
    public static final int EXT_REF_FIELD_ERROR = 70;
    private static final String EXT_REF_FIELD_ERROR_MSG = "Should provide a non empty field for getSpecificVendorExtRefField() method";

    /**
     * Number of retries this method tries to provision (should not repeat indefinitely)
     */
    private static final int MAX_ATTEMPT_BACKEND_CALL = 3;
    /**
     * Counts successful trial requests on this instance. Nothing shown resets it, so the limit
     * spans every call made on the same instance.
     */
    private int tryProvisionCount = 0;

    /**
     * Name of the vendor field to look up in the token's extrefs
     * @return non empty extref field name
     */
    protected abstract String getSpecificVendorExtRefField();

    private LiveData<LoginResult> liveDataRefreshToken;
    private LiveData<LoginResult> liveDataTrial;

    private final LoginService authHelper;
    private final LoginRepository repository;

    /**
     * Package-private, so subclasses must live in this package.
     */
    Provisioning() {
        this.authHelper = LoginServiceLocator.getLoginService();
        this.repository = LoginServiceLocator.getSessionHandler();
    }

    private boolean hasExceededMaxCalls() {
        return tryProvisionCount >= MAX_ATTEMPT_BACKEND_CALL;
    }

    private Observer<LoginResult> idTokenObserver(final ProvisionCallback callback) {
        return new Observer<LoginResult>() {
            @Override
            public void onChanged(@Nullable LoginResult result) {
                handleResult(result);
            }

            public void handleResult(@Nullable LoginResult result) {
                // Only a TOKEN result is acted on. A null result or any other status, such as a
                // failed fetch, is reported as a backend failure.
                if(result != null && result.getState() == LoginStatus.TOKEN) {
                    final String token = result.getToken();
                    final TokenModel tokenModel = FirebaseTokenUtils.parseToken(token);
                    final boolean isLandline = authHelper.isLandline();
                    String vendorFsVpn = getSpecificVendorExtRefField();
                    // The field name is checked before the token is used. A null or empty name
                    // gives EXT_REF_FIELD_ERROR.
                    if(vendorFsVpn != null && vendorFsVpn.length() > 0) {
                        if (tokenModel != null) {
                            String extRefValue = FirebaseTokenUtils.getExtRefValue(tokenModel, vendorFsVpn, isLandline);
                            if (extRefValue != null && extRefValue.length() > 0) {
                                callback.onSuccess(extRefValue);
                            } else {
                                // The extref is missing or empty, so the backend is asked to
                                // provision it. A successful trial then re-fetches the token.
                                callBackendExtRefProvisioning(token, callback, isLandline);
                            }
                        } else {
                            callback.onError(Provisioning.TOKEN_PARSE_ERROR, TOKEN_PARSE_ERROR_MSG);
                        }
                    } else {
                        callback.onError(Provisioning.EXT_REF_FIELD_ERROR, EXT_REF_FIELD_ERROR_MSG);
                    }
                } else {
                    callback.onError(Provisioning.PROVISIONING_ERROR, PROVISIONING_ERROR_MSG);
                }
                // observeForever keeps an observer until it is removed. Dropping it after the
                // first delivery stops later token updates from running this again.
                liveDataRefreshToken.removeObserver(this);
            }
        };
    }

    private Observer<LoginResult> callProvisioningObserver(final ProvisionCallback callback) {
        return new Observer<LoginResult>() {
            @Override
            public void onChanged(@Nullable LoginResult result) {
                handleResult(result);
            }

            public void handleResult(@Nullable LoginResult result) {
                if (result != null && result.getState() == LoginStatus.TRIAL_SUCCESS) {
                    // Each successful trial fetches a fresh token to pick up the new extref. With
                    // a limit of 3, the third success reports TRY_PROVISION_EXCEED, so at most
                    // three backend calls and two re-fetches happen.
                    ++tryProvisionCount;
                    if (hasExceededMaxCalls()) {
                        callback.onError(Provisioning.TRY_PROVISION_EXCEED, TRY_PROVISION_EXCEED_MSG);
                    } else {
                        refreshTokenCheckForVendorExtRefAndProvisionIfNeeded(callback);
                    }
                } else {
                    // A null result or any status other than TRIAL_SUCCESS is reported as a
                    // backend failure.
                    callback.onError(Provisioning.PROVISIONING_ERROR, PROVISIONING_ERROR_MSG);
                }
                liveDataTrial.removeObserver(this);
            }
        };
    }

    private void callBackendExtRefProvisioning(String token, final ProvisionCallback callback,
                                               boolean isLandline) {
        // A null or empty carrier reports an error here and makes no backend call.
        String carrier = authHelper.getConfig().getCarrier();
        if(carrier != null && carrier.length() > 0) {
            liveDataTrial = repository.requestTrial(token, carrier, isLandline);
            liveDataTrial.observeForever(callProvisioningObserver(callback));
        } else {
            callback.onError(Provisioning.PROVISIONING_CARRIER_ERROR, PROVISIONING_CARRIER_ERROR_MSG);
        }

    }

    /**
     * Refreshes the id token and looks up the vendor extref in it.
     * If the extref is missing, asks the backend to provision it.
     */
    public void refreshTokenCheckForVendorExtRefAndProvisionIfNeeded(@NonNull ProvisionCallback callback) {
        liveDataRefreshToken = authHelper.fetchIdToken();
        liveDataRefreshToken.observeForever(idTokenObserver(callback));
    }
}
