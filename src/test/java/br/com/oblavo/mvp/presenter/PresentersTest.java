package br.com.oblavo.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.fsanalytics.FsAnalytics;
import br.com.fs.fsanalytics.config.Environment;
import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.oblavo.R;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.cache.AppCache;
import br.com.oblavo.di.modules.RestModule;
import br.com.oblavo.di.modules.RestModule_ProvideFsApiFactory;
import br.com.oblavo.di.modules.RestModule_ProvideLicenceManagerApiFactory;
import br.com.oblavo.di.modules.RestModule_ProvideOAuth2ApiFactory;
import br.com.oblavo.di.modules.RestModule_ProvideOkHttpClientFactory;
import br.com.oblavo.di.modules.RestModule_ProvideProtectedOkHttpClientFactory;
import br.com.oblavo.di.modules.RestModule_ProvideProtectedOkHttpClientLicenseManagerFactory;
import br.com.oblavo.di.modules.RestModule_ProvideSubscriptionApiFactory;
import br.com.oblavo.mvp.views.CloudStorageView;
import br.com.oblavo.mvp.views.DashboardView;
import br.com.oblavo.mvp.views.InterimView;
import br.com.oblavo.mvp.views.LicenseManagerView;
import br.com.oblavo.mvp.views.OnBoardingView;
import br.com.oblavo.mvp.views.PackageInfoView;
import br.com.oblavo.mvp.views.SignOutView;
import br.com.oblavo.mvp.views.SubscriptionView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;
import br.com.oblavo.rest.api.LicenseApi;
import br.com.oblavo.rest.request.LicenseShareRequest;
import br.com.oblavo.rest.request.LoginRequest;
import br.com.oblavo.rest.request.PackageRequest;
import br.com.oblavo.rest.request.SubscriptionRequest;
import br.com.oblavo.rest.response.GetUserInfo;
import br.com.oblavo.rest.response.fs.PackageInfoData;
import br.com.oblavo.rest.response.fs.StorageData;
import br.com.oblavo.security.bus.FirebaseLoginEvent;
import br.com.oblavo.utils.FlavorsUtil;
import stubserver.HostRoutes;
import stubserver.StubServer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Each presenter's call, through the app's REST module against the server stand-in, for a user signed in
 * through the login library. Licences are refused by the licence server and the presenters report it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the presenters alone, without OblaVo starting the login library too
public class PresentersTest {

    private static final String MSISDN = "5511987650001";

    private final Application app = RuntimeEnvironment.getApplication();
    private final EventBus bus = EventBus.builder().logNoSubscriberMessages(false).build();
    private final List<FirebaseLoginEvent> loginEvents = new ArrayList<>();
    private AppPref pref;
    private ApiCache<Object> apiCache;
    private AppAnalytics analytics;
    private AgregadorApi agregadorApi;
    private LicenseApi licenseApi;
    private RestModule rest;
    private OkHttpClient plainClient;
    /** Every view callback, in order, as "name" or "name:first argument". */
    private final List<String> calls = new ArrayList<>();
    private final List<Object> arguments = new ArrayList<>();
    private Object view;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        pref = new AppPref(app);
        apiCache = new ApiCache<>(app);
        // as OblaVo.onCreate does before anything calls out
        FlavorsUtil.Companion.generateCorrelationId(apiCache);
        analytics = new AppAnalytics(FirebaseAnalytics.getInstance(app),
                new FsAnalytics(app, "UA-test", 1, "vivo", Environment.PROD));
        rest = new RestModule(app.getString(R.string.api_url_oauth), app.getString(R.string.api_url_agregador),
                app.getString(R.string.api_url_license_manager), app.getString(R.string.api_url_subscription), false);
        plainClient = RestModule_ProvideOkHttpClientFactory.proxyProvideOkHttpClient(rest, false);
        agregadorApi = RestModule_ProvideFsApiFactory.proxyProvideFsApi(rest,
                RestModule_ProvideProtectedOkHttpClientFactory.proxyProvideProtectedOkHttpClient(rest, false));
        licenseApi = RestModule_ProvideLicenceManagerApiFactory.proxyProvideLicenceManagerApi(rest,
                RestModule_ProvideProtectedOkHttpClientLicenseManagerFactory.proxyProvideProtectedOkHttpClientLicenseManager(rest, false));
        bus.register(this);
        view = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{OnBoardingView.class, CloudStorageView.class,
                LicenseManagerView.class, PackageInfoView.class, SubscriptionView.class, SignOutView.class, InterimView.class,
                DashboardView.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "view";
                }
                synchronized (calls) {
                    calls.add(method.getName() + (args != null && args.length > 0 && (args[0] instanceof Number
                            || args[0] instanceof String) ? ":" + args[0] : ""));
                    arguments.add(args == null || args.length == 0 ? null : args[0]);
                }
                return null;
            }
        });
        LoginProvider.init(app, false, "security", "vivo", "corr-1");
        FirebaseAuth.getInstance(FirebaseApp.getInstance(LoginProvider.FIREBASE_APP_NAME_CARRIER)).signOut();
    }

    @Subscribe
    public void onLoginEvent(FirebaseLoginEvent event) {
        loginEvents.add(event);
    }

    @SuppressWarnings("unchecked")
    private <T> WeakReference<T> view() {
        return new WeakReference<>((T) view);
    }

    @Test
    public void userInfoTokenAndSignOut() throws Exception {
        OnBoardingPresenter onBoarding = new OnBoardingPresenter(
                RestModule_ProvideOAuth2ApiFactory.proxyProvideOAuth2Api(rest, plainClient), this.view(), bus, analytics);

        // nobody signed in: no call, the bus hears 8001
        onBoarding.getUserInfo(false);
        assertTrue(calls.isEmpty());
        assertEquals(8001, loginEvents.get(0).getType());

        signIn();
        onBoarding.getUserInfo(false);
        GetUserInfo info = (GetUserInfo) await("onGetUserInfoSuccess");
        assertEquals("+" + MSISDN, info.getData().getMsisdn());
        assertEquals("vivo-fsvendor-" + MSISDN, info.getData().getExtref());
        onBoarding.getFirebaseToken();
        assertNotNull(await("onGetFirebaseUserTokenSuccess"));

        new SignOutPresenter(this.<SignOutView>view()).revokeAuthenticationAndAuthorizationToken();
        await("onSignOutSuccess");
        assertFalse(LoginProvider.isUserLogged());
    }

    @Test
    public void packageInfoCloudStorageAndProtectionScore() throws Exception {
        signIn();
        PackageInfoPresenter packages = new PackageInfoPresenter(app, pref, agregadorApi, this.view(), bus, analytics, apiCache);
        PackageRequest request = new PackageRequest();
        request.setVersion("V3");
        request.setCarrier("vivo");
        packages.get(request);
        PackageInfoData data = (PackageInfoData) await("onPackageInfoSuccess");
        assertEquals("Vivo Protege", data.getName());
        assertEquals("security", data.getPackages().get(0).getType());
        assertTrue(((Map<?, ?>) AppCache.getInstance().get(AppCache.AppCacheName.PACKAGE_PLAN)).containsKey("security"));
        assertEquals("Vivo Protege", ((PackageInfoData) apiCache.get(ApiCache.ApiName.Companion.getPACKAGE_INFO(),
                PackageInfoData.class)).getName());

        // scanned and safe browsing on; no plan item of another app: 2 of 5
        pref.setBoolPreference("phone_scanned", true);
        pref.setBoolPreference("safe_browser", true);
        packages.getProtection(data);
        assertEquals(40f, (Float) await("updateProtectionView"), 0.001f);

        CloudStorageRequest storage = new CloudStorageRequest();
        storage.setVersion("V3");
        storage.setCarrier("vivo");
        new CloudStoragePresenter(agregadorApi, this.view(), bus, pref, analytics, apiCache).get(storage);
        assertEquals(Long.valueOf(0), ((StorageData) await("onCloudStorageSuccess")).getQuota());

        // an unknown carrier is a "fail" envelope: no data, a failure
        request.setCarrier("claro");
        packages.get(request);
        await("onPackageInfoFailure");
    }

    @Test
    public void licenceServerRefusesAndThePresenterReportsIt() throws Exception {
        signIn();
        LicenseManagerPresenter licences = new LicenseManagerPresenter(licenseApi, agregadorApi, this.view(), bus, pref,
                analytics, apiCache);
        LicenseManagerRequest request = new LicenseManagerRequest();
        request.setVersion("V2");
        request.setCarrier("vivo");
        request.setLicenseId("lic-1");
        request.setDeviceName("Meu celular");

        licences.get(request);
        assertEquals("onReadAllFailure:403", awaitPrefix("onReadAllFailure"));
        licences.post(request);
        assertEquals("onCreateFailure:403", awaitPrefix("onCreateFailure"));
        licences.put(request);
        assertEquals("onUpdateFailure:403", awaitPrefix("onUpdateFailure"));
        licences.delete(request);
        assertEquals("onDeleteFailure:403", awaitPrefix("onDeleteFailure"));
        LicenseShareRequest share = new LicenseShareRequest("sms", "5511987650002");
        share.setVersion("V3");
        share.setCarrier("vivo");
        licences.shareLicense(share);
        await("onShareFailure");
        assertNull(apiCache.get(ApiCache.ApiName.Companion.getREAD_ALL_LICENSE(), Object.class));

        // the BFF's licence routes refuse too
        licences.consumeLicenseBFF(request);
        assertEquals("onCreateFailure:403", awaitPrefix("onCreateFailure"));
        licences.deleteLicenseBFF(request);
        assertEquals("onDeleteFailure:403", awaitPrefix("onDeleteFailure"));
        licences.shareLicenseBFF(share);
        await("onShareFailure");
    }

    @Test
    public void anExpiredTokenEnvelopeReachesTheCaller() throws Exception {
        String expired = "{\"status\":\"fail\",\"code\":469}";
        OkHttpClient client = RestModule_ProvideProtectedOkHttpClientFactory.proxyProvideProtectedOkHttpClient(rest, false)
                .newBuilder().addInterceptor(chain -> new Response.Builder().request(chain.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), expired)).build())
                .build();

        try (Response response = client.newCall(new Request.Builder()
                .url(app.getString(R.string.api_url_agregador) + "V3/packages").build()).execute()) {
            assertEquals(expired, response.body().string());
        }
    }

    @Test
    public void interimSubscriptionAndDashboard() throws Exception {
        pref.setPreference("user:msisdn", MSISDN);
        new InterimPresenter(app, pref, this.<InterimView>view()).callSubscription();
        SubscriptionRequest request = (SubscriptionRequest) await("onVivoSubscription");

        SubscriptionPresenter subscription = new SubscriptionPresenter(
                RestModule_ProvideSubscriptionApiFactory.proxyProvideSubscriptionApi(rest, plainClient), this.view());
        subscription.get(request);
        await("onSubscriptionSuccess");
        assertEquals("881 PROTEGE vivo", HostRoutes.subscriptions().get(MSISDN));

        DashboardPresenter dashboard = new DashboardPresenter(pref, this.<DashboardView>view());
        dashboard.getDayNightMode();
        pref.setBoolPreference("night_mode", true);
        dashboard.getDayNightMode();
        await("lightMode");
        await("darkMode");
        assertEquals(R.drawable.ic_unlimited_empty_dark, dashboard.getRedIdForUnlimitedSync(false));
    }

    @Test
    public void packageInfoFromTheBff() throws Exception {
        signIn();
        PackageInfoPresenter packages = new PackageInfoPresenter(app, pref, agregadorApi, this.view(), bus, analytics, apiCache);
        PackageRequest request = new PackageRequest();
        LoginProvider.getTokenForCurrentUser(false, new br.com.fs.fslogin.login.provider.callback.LoginFirebaseTokenResponse() {
            @Override
            public void tokenSuccess(String token, String uid) {
                request.setAuthorizationToken(token);
            }

            @Override
            public void tokenError(String message, int tag) {
                fail(message);
            }
        });
        packages.getPackageBFF(request);
        PackageInfoData data = (PackageInfoData) await("onPackageInfoSuccess");
        assertEquals("Vivo Protege", data.getName());
        assertEquals("security", data.getPackages().get(0).getType());
        assertEquals("1", data.getPackages().get(0).getLicenseUsed());
    }

    /** Signs MSISDN in through the login stand-ins (a merge page's custom token) and has the hub provision it. */
    private void signIn() throws Exception {
        HttpURLConnection merge = (HttpURLConnection) new URL("http://localhost:" + StubServer.PORT
                + "/login/web/vivo/security/merge?msisdn=" + MSISDN).openConnection();
        merge.setInstanceFollowRedirects(false);
        String location = merge.getHeaderField("Location");
        String customToken = location.substring(location.indexOf("token=") + 6);
        FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance(LoginProvider.FIREBASE_APP_NAME_CARRIER));
        assertTrue(auth.signInWithCustomToken(customToken).isSuccessful());
        HttpURLConnection provision = (HttpURLConnection) new URL("http://localhost:" + StubServer.PORT
                + "/V3/firebase/vivo/verify-user").openConnection();
        provision.setRequestProperty("Authorization", auth.getCurrentUser().getIdToken(false).getResult().getToken());
        assertEquals(200, provision.getResponseCode());
    }

    /** Runs the main looper until the view gets the call, and takes it: returns its first argument. */
    private Object await(String name) throws InterruptedException {
        return take(name)[1];
    }

    /** As await, but returns "name" or "name:first argument" when that is a number or text. */
    private String awaitPrefix(String name) throws InterruptedException {
        return (String) take(name)[0];
    }

    private Object[] take(String name) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (calls) {
                for (int i = 0; i < calls.size(); i++) {
                    if (calls.get(i).equals(name) || calls.get(i).startsWith(name + ":")) {
                        return new Object[]{calls.remove(i), arguments.remove(i)};
                    }
                }
            }
            Thread.sleep(10);
        }
        fail("no " + name + " in " + calls);
        return null;
    }
}
