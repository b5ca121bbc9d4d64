package br.com.fs.fslogin.provision;

import android.support.annotation.Keep;

/**
 * errorCode is one of the Provisioning constants: 30, 40, 50, 60 or 70.
 */
@Keep
public interface ProvisionCallback {

    /**
     * Callback extRef from extrefs
     * @param extRefValue String value from extref from extrefs
     */
    void onSuccess(String extRefValue);

    /**
     * Callback error from provisioning
     * @param errorCode int to {@link Provisioning}
     * @param errorMessage String with a small detail from the error
     */
    void onError(int errorCode, String errorMessage);
}
