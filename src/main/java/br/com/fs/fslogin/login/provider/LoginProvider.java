/*
 * Acts as a static, non-instantiable entry point for login. init stores the environment, product,
 * carrier and correlation id in static fields and in shared preferences, picks a Config from a
 * chain of handlers, and registers a Firebase app under a carrier-specific name unless an existing
 * app already matches it. isUserLogged, getTokenForCurrentUser, getUserInfo and signOutCurrentUser
 * look that app up by name through getApp and bail out when it is absent, so init must run first.
 * Token and user-info results arrive asynchronously through callbacks, and failures carry one of
 * the three public error codes.
 */
package br.com.fs.fslogin.login.provider;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import br.com.fs.fsanalytics.FsAnalytics;
import br.com.fs.fslogin.analytics.AnalyticsHelper;
import br.com.fs.fslogin.config.Config;
import br.com.fs.fslogin.config.ConfigChain;
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseSignoutResponse;
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseTokenResponse;
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseUserInfoResponse;
import br.com.fs.fslogin.prefs.SharedPrefs;
import br.com.fs.fslogin.ui.activity.pin.viewmodel.PinConfirmationViewModelFactory;
import br.com.fs.fslogin.ui.lookup.NameValidator;
import br.com.fs.fslogin.utils.FirebaseTokenUtils;
import br.com.fs.fsuicomponents.base.NoConnectionProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

@Keep
public final class LoginProvider {

    public static final String APP_NOT_INITIALIZED_MESSAGE = "App not initialized";
    private static final String FIREBASE_APP_NAME = "FSFirebaseLoginAndroidSDK";
    /**
     * Set by init to the base name followed by the carrier, so carrier "abc" gives
     * "FSFirebaseLoginAndroidSDKabc". It is null until init runs.
     */
    public static String FIREBASE_APP_NAME_CARRIER;
    private static final String TAG = "LoginProvider";
    private static final String CURRENT_USER_NOT_AUTHENTICATED = "Current user not authenticated";
    private static final String USER_NOT_LOGGED = "User not logged";
    private static final String NO_INTERNET_CONNECTION_FOUND = "No internet connection found";
    private static final String INVALID_USER_ERROR_MESSAGE = "No user found on firebase";
    private static final String ERROR_FETCHING_USER_INFORMATION = "Error fetching user information";
    private static final String NOT_POSSIBLE_TO_RETRIEVE_TOKEN = "Not possible to retrive the token";

    /**
     * Error codes passed to token and user-info callbacks: generic failure, network failure, and a
     * user Firebase no longer recognizes.
     */
    public static final int GENERIC_ERROR_CODE = 8000;
    public static final int NETWORK_ERROR_CODE = 8001;
    public static final int INVALID_USER_ERROR_CODE = 8002;
    /**
     * All of these are set by init, except isBff, which only setBff changes and which stays false
     * otherwise.
     */
    private static String mProduct;
    private static String mCarrier;
    private static String mCorrelationId;
    private static Context mContext;
    private static boolean isBff;
    private static Config mConfig;
    private static boolean mIsStageEnvironment;

    private LoginProvider() {
        //Defeat instantiation
    }

    /**
     * FirebaseApp.getInstance throws when no app has the given name, and any exception here is
     * turned into null. Callers therefore treat null as "not initialized".
     */
    private static final FirebaseApp getApp() {
        try {
            return FirebaseApp.getInstance(FIREBASE_APP_NAME_CARRIER);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the same field as getCarrier.
     */
    public static String getmCarrier() {
        return mCarrier;
    }

    public static void init(
            Application context,
            boolean isStageEnvironment,
            String product,
            String carrier,
            String correlationId
    ) {
        Log.d(TAG, "init: " + "stage :" + isStageEnvironment + " product:  " + product + " carrier: " + carrier);
        mContext = context;
        mIsStageEnvironment = isStageEnvironment;
        mProduct = product;
        mCarrier = carrier;
        mCorrelationId = correlationId;

        // The name is stored before the config lookup. If init returns early below, the fields and
        // name are set but no Firebase app is registered, so getApp keeps returning null.
        FIREBASE_APP_NAME_CARRIER = FIREBASE_APP_NAME + carrier;

        // Chain of configs; the first one matching stage, product and carrier is used
        ConfigChain chain = new br.com.fs.fslogin.config.consumer.ProtegeConfig();
        chain.setNext(new br.com.fs.fslogin.config.consumer.SyncConfig())
                .setNext(new br.com.fs.fslogin.config.cloud.SecurityConfig())
                .setNext(new br.com.fs.fslogin.config.consumer.SecurityHomolConfig())
                .setNext(new br.com.fs.fslogin.config.consumer.SyncHomolConfig())
                .setNext(new br.com.fs.fslogin.config.business.B2BConfig())
                .setNext(new br.com.fs.fslogin.config.business.SecurityB2bConfig())
                .setNext(new br.com.fs.fslogin.config.business.B2bSyncHomolConfig())
                .setNext(new br.com.fs.fslogin.config.business.B2bSyncConfig())
                .setNext(new br.com.fs.fslogin.config.cloud.SecurityHomolConfig())
                .setNext(new br.com.fs.fslogin.config.securecloud.SecurityHomolConfig())
                .setNext(new br.com.fs.fslogin.config.securecloud.SecurityConfig())
                .setNext(new br.com.fs.fslogin.config.securecloud.CloudHomolConfig())
                .setNext(new br.com.fs.fslogin.config.securecloud.CloudConfig())
                .setNext(new br.com.fs.fslogin.config.backup.SecurityHomolConfig())
                .setNext(new br.com.fs.fslogin.config.backup.SecurityConfig())
                .setNext(new br.com.fs.fslogin.config.backup.BackupConfig())
                .setNext(new br.com.fs.fslogin.config.backup.BackupHomolConfig())
                .setNext(new br.com.fs.fslogin.config.cloud.CloudConfig())
                .setNext(new br.com.fs.fslogin.config.cloud.CloudHomolConfig())
                .setNext(new br.com.fs.fslogin.config.extra.main.VariantConfig())
                .setNext(new br.com.fs.fslogin.config.extra.main.BaseConfig())
                .setNext(new br.com.fs.fslogin.config.extra.alternate.AlternateConfig());

        // findConfig returns the matching config from the chain, or null. On null, init stops
        // before writing preferences or touching Firebase.
        mConfig = chain.findConfig(isStageEnvironment, product, carrier);
        if (mConfig == null) return;

        // Carrier and product are validated only after a config was found, and a failing value
        // also ends init silently.
        if (!NameValidator.isCarrier(mCarrier)) return;
        if (!NameValidator.isProduct(mProduct)) return;

        // Preferences are written before Firebase setup so the stored carrier, product,
        // correlation id and stage flag reflect this init.
        setConfigPreference(context);

        resetRetrofit();

        // The flag starts true, so with no existing apps a new one is always created.
        boolean doNeedToInitializeProvider = true;

        List<FirebaseApp> apps = FirebaseApp.getApps(context);
        for (FirebaseApp app : apps) {
            Log.d(TAG, "init: " + "Firebase App Name : " + app.getName());

            // The flag becomes false on the first app whose name or project id matches, and the
            // loop stops there. With apps [DEFAULT, FSFirebaseLoginAndroidSDKabc], the second one
            // matches and no new app is initialized.
            doNeedToInitializeProvider = !checkInstanceNameOrProjectIdIsValid(app);
            if (!doNeedToInitializeProvider) {
                break;
            }
        }

        if (doNeedToInitializeProvider) {

            Log.d(TAG, "Initializaing FirebaseApp");

            // The project id is set to the carrier app name itself, which is exactly what
            // checkInstanceNameOrProjectIdIsValid compares against on a later init. The sender id
            // comes from a string resource and is empty when that resource is missing.
            FirebaseOptions options = new FirebaseOptions.Builder()
                    .setApplicationId(mConfig.getApplicationId())
                    .setApiKey(mConfig.getApiKey())
                    .setProjectId(FIREBASE_APP_NAME_CARRIER)
                    .setGcmSenderId(getStringByIdName("gcm_defaultSenderId")).build();

            // Registering under the carrier name is what lets getApp find this app later.
            FirebaseApp.initializeApp(mContext, options, FIREBASE_APP_NAME_CARRIER);
        }

        NoConnectionProvider.Companion.init(context, carrier, product);
        // Each init starts with the provisioning-finished flag cleared.
        resetFinishedProvisioningSuccessful();
    }

    @NonNull
    private static String getStringByIdName(String idName) {
        // Relies on mContext, which init assigns before calling this.
        Resources res = mContext.getResources();

        try {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws, which the
            // catch turns into an empty string.
            return res.getString(res.getIdentifier(idName, "string", mContext.getPackageName()));
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Despite its name, this only delegates to PinConfirmationViewModelFactory.clearLoginService.
     */
    private static void resetRetrofit() {
        PinConfirmationViewModelFactory.clearLoginService();
    }

    /**
     * Returns true when the app's name, or failing that its project id, equals the carrier app
     * name. An empty project id or missing options count as no match.
     */
    private static boolean checkInstanceNameOrProjectIdIsValid(FirebaseApp app) {

        if (app.getName().equals(FIREBASE_APP_NAME_CARRIER)) {
            Log.d(TAG, "checkInstanceNameOrProjectIdIsValid: " + "FSFirebaseLoginAndroidSDK found");
            return true;
        }

        FirebaseOptions options = app.getOptions();

        if (options != null) {
            String projectId = options.getProjectId();

            if (TextUtils.isEmpty(projectId)) {
                Log.d(TAG, "checkInstanceNameOrProjectIdIsValid: ProjectId is null or empty");
                return false;
            }

            if (projectId.equals(FIREBASE_APP_NAME_CARRIER)) {
                Log.d(TAG, "checkInstanceNameOrProjectIdIsValid: ProjectId found");
                return true;
            }

        }

        return false;
    }

    private static void setConfigPreference(@NonNull Application context) {
        // These keys are written to SharedPrefs and can be read back by other components.
        SharedPrefs prefs = new SharedPrefs(context);
        prefs.putString("carrier", mCarrier);
        prefs.putString("product", mProduct);
        prefs.putString("correlationId", mCorrelationId);
        prefs.putBoolean("isStage", mIsStageEnvironment);
    }


    /**
     * Check if there's a firebase user logged
     */
    public static final boolean isUserLogged() {

        // When no carrier app is registered, the user counts as not logged in.
        FirebaseApp firebaseApp = getApp();
        if (firebaseApp == null)
            return false;

        return FirebaseAuth.getInstance(getApp()).getCurrentUser() != null;
    }

    /**
     * Returns the current user's token through the callback.
     * forceRefresh asks Firebase to refresh the token before returning it.
     */
    public static void getTokenForCurrentUser(boolean forceRefresh, LoginFirebaseTokenResponse callback) {
        // Without a registered app, the callback gets the generic error immediately and Firebase
        // is never queried.
        if (getApp() == null) {
            callback.tokenError(APP_NOT_INITIALIZED_MESSAGE, GENERIC_ERROR_CODE);
            return;
        }

        FirebaseUser lUser = FirebaseAuth.getInstance(getApp()).getCurrentUser();
        // The preferences are read inside the completion listener, after the token has arrived.
        SharedPrefs prefs = new SharedPrefs(mContext);

        if (lUser != null) {
            lUser.getIdToken(forceRefresh)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                String tokenStr = task.getResult().getToken();
                                // The extension reference key depends on the stored isLandingPhone
                                // flag, the same flag that isLandline reads.
                                String ext_ref = FirebaseTokenUtils.getExtRefKey(prefs.getBoolean("isLandingPhone"));
                                callback.tokenSuccess(tokenStr, ext_ref);
                            } else {
                                // Exception types map to codes: a network exception gives 8001, an
                                // invalid user gives 8002, and anything else gives 8000.
                                if (task.getException() instanceof FirebaseNetworkException) {
                                    callback.tokenError(NO_INTERNET_CONNECTION_FOUND, NETWORK_ERROR_CODE);
                                } else if (task.getException() instanceof FirebaseAuthInvalidUserException) {
                                    callback.tokenError(INVALID_USER_ERROR_MESSAGE, INVALID_USER_ERROR_CODE);
                                } else {
                                    callback.tokenError(NOT_POSSIBLE_TO_RETRIEVE_TOKEN, GENERIC_ERROR_CODE);
                                }
                            }
                        }
                    });
        } else {
            // With no signed-in user, the callback fires synchronously with the generic code.
            callback.tokenError(CURRENT_USER_NOT_AUTHENTICATED, GENERIC_ERROR_CODE);
        }
    }

    private static void resetFinishedProvisioningSuccessful() {
        // This flag is reset both on init and after a successful sign-out.
        new SharedPrefs(mContext).putBoolean("finishedSuccessful", false);
    }

    /**
     * Returns the logged user's information through the callback.
     * forceRefresh asks Firebase to refresh the token before reading it.
     */
    public static void getUserInfo(boolean forceRefresh, LoginFirebaseUserInfoResponse callback) {
        if (getApp() == null) {
            callback.userInfoError(APP_NOT_INITIALIZED_MESSAGE, GENERIC_ERROR_CODE);
            return;
        }

        FirebaseUser lUser = FirebaseAuth.getInstance(getApp()).getCurrentUser();
        SharedPrefs prefs = new SharedPrefs(mContext);


        if (lUser != null) {
            lUser.getIdToken(forceRefresh)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                String token = task.getResult().getToken();
                                String ext_ref_key = FirebaseTokenUtils.getExtRefKey(prefs.getBoolean("isLandingPhone"));
                                // The callback receives the decoded token payload rather than the
                                // raw token, along with the same extension reference key used by
                                // getTokenForCurrentUser.
                                callback.userInfoSuccess(FirebaseTokenUtils.decodeTokenPayload(token), ext_ref_key);
                            } else {
                                if (task.getException() instanceof FirebaseNetworkException) {
                                    callback.userInfoError(NO_INTERNET_CONNECTION_FOUND, NETWORK_ERROR_CODE);
                                } else if (task.getException() instanceof FirebaseAuthInvalidUserException) {
                                    callback.userInfoError(INVALID_USER_ERROR_MESSAGE, INVALID_USER_ERROR_CODE);
                                } else {
                                    // Failures are mapped as in getTokenForCurrentUser, except the
                                    // generic case uses the user-information message.
                                    callback.userInfoError(ERROR_FETCHING_USER_INFORMATION, GENERIC_ERROR_CODE);
                                }
                            }
                        }
                    });
        } else {
            // Unlike the token method, the no-user case reports "User not logged".
            callback.userInfoError(USER_NOT_LOGGED, GENERIC_ERROR_CODE);
        }
    }

    public static void signOutCurrentUser(LoginFirebaseSignoutResponse response) {
        try {
            // When no app is registered, this returns without calling either callback method and
            // without resetting the flag.
            if (getApp() != null &&
                    FirebaseAuth.getInstance(getApp()) != null) {
                FirebaseAuth.getInstance(getApp()).signOut();
            } else {

                return;
            }

            // The provisioning flag is cleared only after signOut has actually run.
            resetFinishedProvisioningSuccessful();

            // The success callback is optional here.
            if (response != null)
                response.signoutSuccess();

        } catch (Exception e) {
            // Any exception raised while signing out is reported through the error callback with
            // its message.
            response.signoutError(e.getMessage());
        }
    }

    public static void withAnalytics(FsAnalytics analytics) {
        // Hands the analytics instance to AnalyticsHelper, whose trackEvent calls are made by
        // LoginRepository.
        AnalyticsHelper.setAnalytics(analytics);
    }

    public static String getProduct() {
        return mProduct;
    }

    public static String getCarrier() {
        return mCarrier;
    }

    public static String getCorrelationId() {
        return mCorrelationId;
    }

    public static boolean isBff() {
        return isBff;
    }

    /**
     * Only this setter changes the BFF flag, and init never sets it.
     */
    public static void setBff(boolean bff) {

        isBff = bff;
    }

    public static Config getConfig() {
        return mConfig;
    }

    public static boolean isStageEnvironment() {
        return mIsStageEnvironment;
    }

    public static boolean isLandline() {
        // Before init assigns mContext, there are no preferences to read, so this reports false.
        if(mContext != null) {
            SharedPrefs prefs = new SharedPrefs(mContext);
            return prefs.getBoolean("isLandingPhone");
        }else{
            return false;
        }
    }
}
