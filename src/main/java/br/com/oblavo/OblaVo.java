/*
 * Application class that, in onCreate, copies endpoint and key strings from resources into static
 * fields and sets default fonts. It also creates the app, Android and analytics modules, builds
 * the Dagger component, then starts the VPN client, the lock services and Smartlook. A background
 * thread initialises Firebase, then LoginProvider, IapProvider, NpsProvider and
 * NoConnectionProvider with a carrier name taken from BuildConfig. The static getters return null
 * until onCreate has run initServerConfig and initKeys.
 */
package br.com.oblavo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import br.com.fs.core.utils.Logger;
import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fsuicomponents.base.NoConnectionProvider;
import br.com.fs.nps.provider.NpsProvider;
import br.com.oblavo.di.component.DaggerFsSecurityComponent;
import br.com.oblavo.di.component.FsSecurityComponent;
import br.com.oblavo.di.modules.AnalyticsModule;
import br.com.oblavo.di.modules.AndroidModule;
import br.com.oblavo.di.modules.AppModule;
import br.com.oblavo.di.modules.FsGuardModule;
import br.com.oblavo.di.modules.FsNpsModule;
import br.com.oblavo.di.modules.RestModule;
import br.com.oblavo.smartlook.SmartlookImpl;
import br.com.oblavo.utils.FlavorsUtil;
import br.com.oblavo.utils.UiUtils;
import br.com.oblavo.utils.Utils;

import com.fs.inapp.features.iap.provider.IapProvider;
import com.google.firebase.FirebaseApp;
import com.miterio.optimizer.client.AppLockStarterService;
import com.miterio.optimizer.client.utils.AndroidUtils;
import com.miterio.optimizer.client.utils.PreferenceUtils;

import fs.security.vpn.VpnClient;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public final class OblaVo extends MultiDexApplication {

    private static final String TAG = OblaVo.class.getSimpleName();

    static {
        // Set in a static initializer so it applies before any activity inflates views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private AppModule mAppModule;
    private FsSecurityComponent mFsSecurityComponent;
    private AndroidModule mAndroidModule;
    private AnalyticsModule analyticsModule;

    /**
     * Filled by initServerConfig and read as null before onCreate calls it.
     */
    private static String apiVersionV1Name;
    private static String apiVersionV2Name;
    private static String apiVersionV3Name;

    private static String oauth2Endpoint;
    private static String agregadorEndpoint;
    private static String licenseManagerEndpoint;
    private static String basicLicenseManagerAuth;
    private static String basicSubscription;
    private static String subscriptionEndpoint;

    /**
     * Holds the application context, assigned first thing in onCreate and null before that.
     */
    public static Context context = null;


    /**
     * Must run before getFsSecurityComponent, because its RestModule receives the oauth,
     * aggregator, license manager and subscription endpoints set here.
     */
    private static void initServerConfig(Context context) {
        apiVersionV1Name = context.getString(R.string.api_v1);
        apiVersionV2Name = context.getString(R.string.api_v2);
        apiVersionV3Name = context.getString(R.string.api_v3);
        oauth2Endpoint = context.getString(R.string.api_url_oauth);
        agregadorEndpoint = context.getString(R.string.api_url_agregador);
        licenseManagerEndpoint = context.getString(R.string.api_url_license_manager);
        subscriptionEndpoint = context.getString(R.string.api_url_subscription);
        basicLicenseManagerAuth = context.getString(R.string.api_basic_auth_license_manager);
        basicSubscription = context.getString(R.string.api_basic_subscription);
    }

    private static String fsAppId;
    private static String ssoClientId;
    private static String webViewClientSecret;

    private static void initKeys(Context context) {
        fsAppId = context.getString(R.string.fs_app_id);
        ssoClientId = context.getString(R.string.sso_client_id);
        webViewClientSecret = context.getString(R.string.web_view_client_secret);
    }

    public static String getFsAppId() {
        return fsAppId;
    }

    public static String getSsoClientId() {
        return ssoClientId;
    }

    public static String getWebViewClientSecret() {
        return webViewClientSecret;
    }

    public static String getOauth2Endpoint() {
        return oauth2Endpoint;
    }

    public static String getAgregadorEndpoint() {
        return agregadorEndpoint;
    }

    public static String getLicenseManagerEndpoint() {
        return licenseManagerEndpoint;
    }

    public static String getBasicLicenseManagerAuth() {
        return basicLicenseManagerAuth;
    }

    public static String getBasicSubscription() {
        return basicSubscription;
    }

    public static String getApiVersionV1Name() {
        return apiVersionV1Name;
    }

    public static String getApiVersionV2Name() {
        return apiVersionV2Name;
    }

    public static String getApiVersionV3Name() {
        return apiVersionV3Name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // True only for a build type of "debug" in any letter case. With the shown BuildConfig,
        // BUILD_TYPE is "release", so LoginProvider.init receives false. Being effectively final
        // also lets the anonymous Runnable below read it.
        boolean isLogable = BuildConfig.BUILD_TYPE.equalsIgnoreCase("debug");
        MultiDex.install(this);
        initServerConfig(this);
        initKeys(this);
        // Calligraphy uses the font resource as the default and lets layouts pick another font
        // through the R.attr.fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath(getString(R.string.font_default)).setFontAttrId(R.attr.fontPath).build());
        mAppModule = new AppModule(this);
        mAndroidModule = new AndroidModule();
        analyticsModule = new AnalyticsModule(this);
        // This is the first getFsSecurityComponent call, so the component is built here and must
        // come after mAppModule and analyticsModule are assigned. The correlation id is created
        // before the thread below reads it with getCorrelationId.
        FlavorsUtil.Companion.generateCorrelationId(getFsSecurityComponent().provideApiCache());

        // onCreate does not wait for this thread, so the VPN, lock and analytics steps after it
        // may run before these providers are initialised.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FirebaseApp.initializeApp(OblaVo.this);
                String carrierName;
                // Each listed carrier string maps to itself, and any other value gives null. For
                // example, an unlisted carrier reaches LoginProvider.init and
                // NoConnectionProvider.init as a null name.
                switch (BuildConfig.CARRIER) {
                    case "hero":
                        carrierName = "hero";
                        break;
                    case "vivo":
                        carrierName = "vivo";
                        break;
                    case "tim":
                        carrierName = "tim";
                        break;
                    case "oi":
                        carrierName = "oi";
                        break;
                    case "vivob2b":
                        carrierName = "vivob2b";
                        break;
                    default:
                        carrierName = null;
                        break;
                }
                LoginProvider.init(OblaVo.this, isLogable, "security", carrierName, FlavorsUtil.Companion.getCorrelationId());
                LoginProvider.setBff(FlavorsUtil.Companion.isBff());
                LoginProvider.withAnalytics(analyticsModule.getFsAnalytics());
                IapProvider.Companion.initIapAnalytics(analyticsModule.getFsAnalytics());
                NpsProvider.INSTANCE.initNpsAnalytics(analyticsModule.getFsAnalytics());
                NoConnectionProvider.Companion.init(OblaVo.this, carrierName, "security");
            }
        }).start();

        VpnClient.init(this, BuildConfig.VPN_END_POINT,
                    UiUtils.getNotificationIcon(), R.string.home_item_secure_vpn);

        startLockServices();
        startSmartlook();

        // Records the device model and the Android version as user properties; the version is
        // prefixed with "Android - ".
        analyticsModule.getFsAnalytics().logUserProperty("dispositivo", Utils.getPhoneModelName());
        analyticsModule.getFsAnalytics().logUserProperty("so_versao", "Android - " + Utils.getAndroidVersion());
    }

    private void enabledPerformanceCheck() {
    }

    private void logFbDetails() {
        Logger.debug(TAG, "FS App ID: " + fsAppId);
        Logger.debug(TAG, "FS Client Id: " + ssoClientId);
        Logger.debug(TAG, "FS Client Secret: ***");
        Logger.debug(TAG, "FS Fb App Id " + getString(R.string.fb_app_id));
        Logger.debug(TAG, "FS Fb Account Kit client token ***");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_UI_HIDDEN is handled, which the platform sends once the app's UI is no
        // longer visible; it records app_went_background as true.
        switch (level) {
            case TRIM_MEMORY_UI_HIDDEN:
                // The write is skipped when the component is not built yet or has no preference
                // object, rather than building the component from here.
                if(null != mFsSecurityComponent && mFsSecurityComponent.provideAppPref() != null)
                    mFsSecurityComponent.provideAppPref().setBoolPreference("app_went_background", true);
                break;
        }
    }

    /**
     * Lazily builds the Dagger component shared across the application.
     *
     * @return FsSecurityComponent
     */
    public FsSecurityComponent getFsSecurityComponent() {
        // Reads the static endpoints and module fields as they stand on the first call and caches
        // the result. A call before onCreate sets them would hand null values to the builder.
        if (null == mFsSecurityComponent) {
            // FsNpsModule and FsGuardModule are created here, while the app and analytics modules
            // are the shared instances. mAndroidModule is not passed in and is only reachable
            // through getAndroidModule.
            mFsSecurityComponent = DaggerFsSecurityComponent.builder()
                    .restModule(new RestModule(oauth2Endpoint, agregadorEndpoint, licenseManagerEndpoint, subscriptionEndpoint, false))
                    .appModule(mAppModule)
                    .analyticsModule(analyticsModule)
                    .fsNpsModule(new FsNpsModule())
                    .fsGuardModule(new FsGuardModule())
                    .build();
        }
        return mFsSecurityComponent;
    }

    public AndroidModule getAndroidModule() {
        return mAndroidModule;
    }

    private Handler getAppHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * The "lock:enable" preference defaults to false, so nothing starts unless it has been set.
     * When AndroidUtils.isOreo() is true the start goes through startAppLockerServer; otherwise
     * AppLockStarterService is started directly.
     */
    public final void startLockServices() {
        if (PreferenceUtils.getInstance(this).readPreference("lock:enable", false)) {
            if (AndroidUtils.isOreo()) {
                AndroidUtils.startAppLockerServer(getApplicationContext());
            } else {
                startService(new Intent(this, AppLockStarterService.class));
            }
        }
    }

    /**
     * Runs only for one CARRIER value and reads the API key from a string resource; with the shown
     * BuildConfig the condition is false.
     */
    public void startSmartlook() {
        if (BuildConfig.CARRIER.equals("hero")) {
            new SmartlookImpl().startSmartlook(getString(R.string.smartlook_api_key));
        }
    }
}
