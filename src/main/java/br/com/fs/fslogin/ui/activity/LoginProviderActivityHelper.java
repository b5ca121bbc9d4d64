/*
 * Shared constants: the result codes 200 to 205 that login activities return to their caller, and
 * the extra keys used in those result intents.
 */
package br.com.fs.fslogin.ui.activity;

import android.support.annotation.Keep;

@Keep
public class LoginProviderActivityHelper {
    public static final int RESULT_CODE_SUCCESS = 200;
    /**
     * finishWithError returns this code when a Firebase custom token fails.
     */
    public static final int RESULT_CODE_ERROR = 201;
    public static final int RESULT_CODE_NETWORK_CONNECTION_ERROR = 202;
    public static final int RESULT_CODE_PROVISIONING_ERROR = 203;
    public static final int RESULT_CODE_PLAY_SERVICE_UPDATE_CANCELLED = 204;
    public static final int RESULT_CODE_BACK_PRESS = 205;

    /**
     * These keys are the ones LoginBaseActivity puts into its result intents.
     */
    public static final String EXTRA_OUTPUT_FIREBASE_TOKEN = "firebaseToken";
    public static final String EXTRA_OUTPUT_FIREBASE_AUTHORIZATION = "firebaseAuthorization";
    public static final String EXTRA_OUTPUT_ERROR_MESSAGE = "errorMessage";

    public static final String EXT_REF = "extref";
    public static final String EXT_REF_FIXO = "extref_fixo";
}
