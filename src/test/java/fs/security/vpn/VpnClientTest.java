package fs.security.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowVpnService;

import br.com.oblavo.BuildConfig;
import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.api.ExternalOpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import fs.security.devicemanager.GrantPhoneStatePermission;
import fs.security.vpn.callback.IVpnBackoffListener;
import fs.security.vpn.callback.IVpnClientResponseCallback;
import fs.security.vpn.callback.IVpnStatusChangeListener;
import fs.security.vpn.connectmanager.ApiBackoffHandler;
import fs.security.vpn.exceptionmanager.VpnClientException;
import fs.security.vpn.exceptionmanager.exception.DeviceLimitException;
import fs.security.vpn.exceptionmanager.exception.FeatureNotAllowedException;
import fs.security.vpn.exceptionmanager.exception.InvalidRequestException;
import fs.security.vpn.exceptionmanager.exception.InvalidTokenException;
import fs.security.vpn.exceptionmanager.exception.MaximumAttemptReached;
import fs.security.vpn.exceptionmanager.exception.NetworkException;
import fs.security.vpn.exceptionmanager.exception.PermissionException;
import fs.security.vpn.exceptionmanager.exception.ServerError;
import fs.security.vpn.exceptionmanager.exception.ServerZoneDisabledException;
import fs.security.vpn.exceptionmanager.exception.ServerZoneNotPermittedException;
import fs.security.vpn.servermanager.RegionsWithZonesModel;
import fs.security.vpn.servermanager.ZonesModel;
import fs.security.vpn.trafficstatmanager.CurrentTrafficStatsModel;
import fs.security.vpn.trafficstatmanager.PastTrafficStatsModel;
import fs.security.vpn.userrolemanager.UserRoleModel;
import fs.security.vpn.utils.VpnSdkConstants;
import fs.security.vpn.utils.VpnServicePermissionActivity;
import fs.security.vpn.utils.VpnState;
import stubserver.StubServer;

/** The VPN client's jobs, through VpnClient as the host calls it, against the local VPN API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VpnClientTest {
    private static final int TITLE = R.string.channel_name_status;

    private Application app;
    private VpnClient client;
    private Activity host;
    private VpnClientPermissionManager permissions;
    private ExternalOpenVPNService engine;
    private final States states = new States();
    private String bindRealServices;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        resetSingleton(VpnClient.class, "mVpnClient");
        resetSingleton(ApiBackoffHandler.class, "mObserver");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowBuild.setSerial("device-1");
        ShadowVpnService.setPrepareResult(null); // the user has given the VPN consent
        // Robolectric binds the OpenVPN service the interactor asks for, as the system would.
        bindRealServices = System.setProperty("robolectric.bindRealServices", "true");

        VpnClient.init(app, BuildConfig.VPN_END_POINT, R.drawable.ic_menu_close_clear_cancel, TITLE);
        client = VpnClient.get();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        permissions = new VpnClientPermissionManager(host);
        idle();
        engine = ExternalOpenVPNService.running();
    }

    @After
    public void tearDown() {
        if (bindRealServices == null) {
            System.clearProperty("robolectric.bindRealServices");
        } else {
            System.setProperty("robolectric.bindRealServices", bindRealServices);
        }
    }

    @Test
    public void logsInAndLogsOutWhenTheTokenIsCleared() {
        assertNull(logIn("user-login").error);
        assertTrue(client.isLoggedIn());
        assertEquals("device-1", prefs("FsDeviceInfo").getString("DeviceID", null));
        until(() -> prefs("FsLogin").contains("AdBlockerSettingEnabled"));

        prefs("FsLogin").edit().remove("AuthToken").apply();

        assertFalse(client.isLoggedIn());
        assertTrue("logOut clears the whole login file", prefs("FsLogin").getAll().isEmpty());
    }

    @Test
    public void asksForThePhoneStatePermissionBeforeLoggingIn() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Result<Void> login = new Result<>();
        client.logIn("user-phone", permissions, login);

        ShadowActivity.IntentForResult ask = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(GrantPhoneStatePermission.class.getName(), ask.intent.getComponent().getClassName());
        GrantPhoneStatePermission screen = Robolectric.buildActivity(GrantPhoneStatePermission.class, ask.intent).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.isFinishing());
        assertFalse(login.done);
        permissions.onActivityResults(ask.requestCode, shadowOf(screen).getResultCode(), null);

        until(login::done);
        assertNull(login.error);
        assertEquals("device-1", prefs("FsDeviceInfo").getString("DeviceID", null));
    }

    @Test
    public void listsRegionsAndZones() {
        logIn("user-regions");
        Result<List<RegionsWithZonesModel>> regions = new Result<>();
        client.getRegionsAndZones(permissions, regions);
        until(regions::done);

        assertEquals(3, regions.value.size());
        RegionsWithZonesModel us = regions.value.get(0);
        assertEquals("US", us.getRegionCode());
        assertEquals("United States", us.getRegionName());
        assertEquals(3, us.getRegionZones().size());
        ZonesModel virginia = us.getRegionZones().get(0);
        assertEquals("us-east-1", virginia.getZoneCode());
        assertEquals("40", virginia.getLatency());
        assertEquals("ms", virginia.getLatencyUnit());
        ZonesModel closed = regions.value.get(1).getRegionZones().get(1);
        assertEquals("sa-south-1", closed.getZoneCode());
        assertEquals(0, closed.getZoneAvailability());
    }

    @Test
    public void connectsToAZoneAndDisconnects() {
        loggedInWithSettings("user-connect");
        client.setVpnStateChangeListener(states);

        client.connect("us-east-1", permissions);
        Intent launch = nextLaunch();
        assertEquals(TITLE, launch.getIntExtra("NOTIFICATION_TITLE", 0));
        VpnProfile profile = ProfileManager.get(app, launch.getStringExtra(LaunchVPN.EXTRA_KEY));
        assertEquals("localhost", profile.mServerName);
        assertEquals("1194", profile.mConnections[0].mServerPort);
        assertEquals("vpn-user-connect", profile.mUsername);
        assertEquals("setenv UV_ADBLOCK 1\nsetenv UV_COMPRESS 1", profile.mCustomConfigOptions);

        Robolectric.buildActivity(LaunchVPN.class, launch).setup();
        idle();
        assertEquals(VpnState.CONNECTED, client.getCurrentStatus());
        assertEquals("us-east-1", client.getConnectedZone());
        assertTrue(states.seen.containsAll(java.util.Arrays.asList(VpnState.RETRIEVING, VpnState.CONNECTING)));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app.getString(TITLE), shown.extras.getString(Notification.EXTRA_TITLE));

        client.disconnect();
        idle();
        assertEquals(VpnState.DISCONNECTED, states.last());
        assertEquals("", client.getConnectedZone());
        assertTrue(ProfileManager.getInstance(app).getProfiles().isEmpty());
        assertFalse(new File(app.getFilesDir(), VpnSdkConstants.OVPN_FILE).exists());
        assertTrue(states.errors.isEmpty());
    }

    @Test
    public void disconnectWhileTheRoleIsFetchedConnectsNothing() {
        loggedInWithSettings("user-connect");

        client.connect("us-east-1", permissions);
        client.disconnect();
        // a role asked for later is answered after the pending one; then the time a connect takes to launch
        Result<UserRoleModel> role = new Result<>();
        client.getMyRole(permissions, role);
        until(role::done);
        int[] rounds = {0};
        until(() -> ++rounds[0] == 20);

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void disconnectsRightAfterInitBeforeTheServiceIsBound() throws Exception {
        resetSingleton(VpnClient.class, "mVpnClient");
        VpnClient.init(app, BuildConfig.VPN_END_POINT, R.drawable.ic_menu_close_clear_cancel, TITLE);
        VpnClient.get().disconnect();
        idle();
        assertTrue(ProfileManager.getInstance(app).getProfiles().isEmpty());
    }

    @Test
    public void retriesWithBackoffWhileTheProfileIsMade() {
        loggedInWithSettings("user-retry");
        client.setVpnStateChangeListener(states);
        final List<Double> waits = new ArrayList<>();
        IVpnBackoffListener backoff = handler -> {
            if (handler != null) waits.add(handler.getRemainingTime());
        };
        client.setVpnBackoffListener(backoff);

        client.connect("us-west-2", permissions);
        nextLaunch();

        assertTrue(states.seen.contains(VpnState.RETRYING));
        assertTrue(waits.contains(2.0));
        assertTrue(states.errors.isEmpty());
    }

    @Test
    public void stopsRetryingAtTheLimit() {
        loggedInWithSettings("user-limit");
        client.setVpnStateChangeListener(states);

        client.connect("us-central-1", permissions);
        until(() -> !states.errors.isEmpty());

        assertTrue(states.errors.get(0) instanceof MaximumAttemptReached);
        assertEquals(VpnState.DISCONNECTED, client.getCurrentStatus());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void givesPastAndCurrentTrafficStats() {
        logIn("user-traffic");
        Result<PastTrafficStatsModel> first = pastTraffic();
        assertEquals("0", first.value.getPastConsumption().getByteSent());
        long firstReceived = Long.parseLong(first.value.getTotalConsumption().getByteRecieved());
        assertTrue(firstReceived > 0);

        loggedInWithSettings("user-traffic");
        Result<PastTrafficStatsModel> second = pastTraffic();
        assertTrue(Long.parseLong(second.value.getPastConsumption().getByteRecieved()) >= firstReceived);

        Result<CurrentTrafficStatsModel> idleTunnel = new Result<>();
        client.getCurrentTrafficStats(idleTunnel);
        assertTrue(idleTunnel.error instanceof InvalidRequestException);
        assertEquals(R.string.fsexception_vpn_not_connected, idleTunnel.error.getMessageid());

        client.setVpnStateChangeListener(states);
        client.connect("us-east-1", permissions);
        Robolectric.buildActivity(LaunchVPN.class, nextLaunch()).setup();
        engine.dataUsage(2048, 4096);
        idle();
        Result<CurrentTrafficStatsModel> current = new Result<>();
        client.getCurrentTrafficStats(current);
        assertEquals("2048", current.value.getDataSent());
        assertEquals("4096", current.value.getDataReceived());
        assertNotNull(current.value.getSessionStart());
    }

    @Test
    public void givesTheRoleAndAppliesTheSettingsItAllows() {
        loggedInWithSettings("user-role");
        Result<UserRoleModel> role = new Result<>();
        client.getMyRole(permissions, role);
        until(role::done);
        assertEquals("premium", role.value.getRoleName());
        assertEquals(5, role.value.getDeviceLimit());
        assertTrue(role.value.isMultiRegionEnabled());
        assertTrue(role.value.isDataCompressionEnabled());

        client.setVpnStateChangeListener(states);
        client.connect("us-east-1", permissions);
        Robolectric.buildActivity(LaunchVPN.class, nextLaunch()).setup();
        idle();
        Result<Void> adBlocker = new Result<>();
        client.getSettingProvider().enableAdBlocker(false, permissions, adBlocker);
        Intent relaunch = nextLaunch();
        assertNull(adBlocker.error);
        assertFalse(client.getSettingProvider().isAdblockerSettingEnabled());
        VpnProfile profile = ProfileManager.get(app, relaunch.getStringExtra(LaunchVPN.EXTRA_KEY));
        assertEquals("setenv UV_ADBLOCK 0\nsetenv UV_COMPRESS 1", profile.mCustomConfigOptions);

        ShadowBuild.setSerial("device-2");
        prefs("FsDeviceInfo").edit().clear().apply();
        logIn("basic-role");
        Result<Void> compression = new Result<>();
        client.getSettingProvider().enableCompression(true, permissions, compression);
        until(compression::done);
        assertTrue(compression.error instanceof FeatureNotAllowedException);
        assertEquals(R.string.fsexception_compress_feature_not_allowed, compression.error.getMessageid());
        assertFalse(client.getSettingProvider().isCompressionSettingEnabled());
    }

    @Test
    public void mapsErrorsToTheLibrarysExceptions() {
        Result<List<RegionsWithZonesModel>> noManager = new Result<>();
        client.getRegionsAndZones(null, noManager);
        assertTrue(noManager.error instanceof PermissionException);

        prefs("FsLogin").edit().putString("AuthToken", "expired").apply();
        Result<List<RegionsWithZonesModel>> expired = new Result<>();
        client.getRegionsAndZones(permissions, expired);
        until(expired::done);
        assertTrue(expired.error instanceof InvalidTokenException);
        assertFalse("a refused token logs out", client.isLoggedIn());

        loggedInWithSettings("basic-errors");
        client.setVpnStateChangeListener(states);
        assertConnectError("nowhere-1", InvalidRequestException.class, R.string.fsexception_invalid_zone_code);
        assertConnectError("sa-south-1", ServerZoneDisabledException.class, R.string.fsexception_disabled_zone);
        assertConnectError("sa-east-1", ServerZoneNotPermittedException.class, R.string.fsexception_not_permitted);

        ShadowBuild.setSerial("device-3");
        prefs("FsDeviceInfo").edit().clear().apply();
        Result<Void> secondDevice = logIn("basic-errors");
        assertTrue(secondDevice.error instanceof DeviceLimitException);

        loggedInWithSettings("user-errors");
        assertConnectError("eu-west-1", ServerError.class, R.string.fsexception_server_error);

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Result<List<RegionsWithZonesModel>> offline = new Result<>();
        client.getRegionsAndZones(permissions, offline);
        until(offline::done);
        assertTrue(offline.error instanceof NetworkException);
    }

    @Test
    public void refusedVpnConsentEndsTheConnect() {
        loggedInWithSettings("user-consent");
        client.setVpnStateChangeListener(states);
        ShadowVpnService.setPrepareResult(new Intent("system.vpn.consent"));

        client.connect("us-east-1", permissions);
        ShadowActivity.IntentForResult ask = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(VpnServicePermissionActivity.class.getName(), ask.intent.getComponent().getClassName());
        VpnServicePermissionActivity consent = Robolectric.buildActivity(VpnServicePermissionActivity.class, ask.intent).setup().get();
        ShadowActivity consentScreen = shadowOf(consent);
        consentScreen.receiveResult(consentScreen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(consent.isFinishing());
        // the host forwards its results to the permission manager
        permissions.onActivityResults(ask.requestCode, consentScreen.getResultCode(), null);

        assertTrue(states.errors.get(0) instanceof PermissionException);
        assertEquals(R.string.fsexception_vpn_service_permission_error, states.errors.get(0).getMessageid());
    }

    private void assertConnectError(String zone, Class<?> type, int messageId) {
        states.errors.clear();
        client.connect(zone, permissions);
        until(() -> !states.errors.isEmpty());
        assertEquals(type, states.errors.get(0).getClass());
        assertEquals(messageId, states.errors.get(0).getMessageid());
        assertEquals(VpnState.DISCONNECTED, client.getCurrentStatus());
    }

    private Result<Void> logIn(String extRef) {
        Result<Void> login = new Result<>();
        client.logIn(extRef, permissions, login);
        until(login::done);
        return login;
    }

    /** Logged in, with the role's settings stored. */
    private void loggedInWithSettings(String extRef) {
        assertNull(logIn(extRef).error);
        until(() -> prefs("FsLogin").contains("CompressionSettingEnabled"));
    }

    private Result<PastTrafficStatsModel> pastTraffic() {
        Result<PastTrafficStatsModel> traffic = new Result<>();
        client.getPastTrafficStats(permissions, traffic);
        until(traffic::done);
        assertNull(traffic.error);
        return traffic;
    }

    /** The OpenVPN launch the interactor asks the system for. */
    private Intent nextLaunch() {
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchVPN.class.getName(), launch.getComponent().getClassName());
        return launch;
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void resetSingleton(Class<?> type, String field) throws Exception {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting answers arrive and timers run, until the condition holds. */
    private static void until(BooleanSupplier condition) {
        for (int i = 0; i < 2000; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        fail("timed out");
    }

    private static class Result<T> implements IVpnClientResponseCallback<T> {
        T value;
        VpnClientException error;
        boolean done;

        boolean done() {
            return done;
        }

        @Override
        public void onSuccessResponse(T value) {
            this.value = value;
            done = true;
        }

        @Override
        public void onErrorResponse(VpnClientException error) {
            this.error = error;
            done = true;
        }
    }

    private static class States implements IVpnStatusChangeListener {
        final List<VpnState> seen = new ArrayList<>();
        final List<VpnClientException> errors = new ArrayList<>();

        VpnState last() {
            return seen.get(seen.size() - 1);
        }

        @Override
        public void onVpnStatusChange(VpnState state) {
            seen.add(state);
        }

        @Override
        public void onErrorResponse(VpnClientException error) {
            errors.add(error);
        }
    }
}
