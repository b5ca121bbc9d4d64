package br.com.oblavo.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowVpnService;

import br.com.oblavo.BuildConfig;
import br.com.oblavo.R;
import br.com.oblavo.mvp.presenter.FsVpnPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.Screens;
import br.com.oblavo.ui.dialogs.FsConfirmDialog;
import br.com.oblavo.ui.home.activities.HomeActivity;
import br.com.oblavo.ui.home.activities.VisionOfProtectionActivity;
import br.com.oblavo.ui.home.activities.VivoSecurityActivity;
import br.com.oblavo.ui.support.views.FsSwitch;
import br.com.oblavo.utils.UiUtils;
import de.blinkt.openvpn.LaunchVPN;
import fs.security.vpn.VpnClient;
import fs.security.vpn.VpnClientPermissionManager;
import fs.security.vpn.callback.IVpnClientResponseCallback;
import fs.security.vpn.connectmanager.ApiBackoffHandler;
import fs.security.vpn.servermanager.IRegionsAndZoneProvider;
import fs.security.vpn.servermanager.RegionsWithZonesModel;
import fs.security.vpn.utils.VpnServicePermissionActivity;
import fs.security.vpn.utils.VpnState;

/** Host screens: the protection score and the secure VPN switch, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // the whole task list on screen
public class ProtectionAndVpnTest {

    private static String bindRealServices;
    private final Application app = RuntimeEnvironment.getApplication();
    private AppPref pref;

    @BeforeClass
    public static void bindServices() {
        // the system binds the OpenVPN service the VPN client asks for as the app starts
        bindRealServices = System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void restore() {
        if (bindRealServices == null) System.clearProperty("robolectric.bindRealServices");
        else System.setProperty("robolectric.bindRealServices", bindRealServices);
    }

    @Before
    public void setUp() throws Exception {
        Screens.signIn("5511987650102");
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowBuild.setSerial("device-home");
        pref = new AppPref(app);
        // the VPN client is a process-wide singleton: started again for this run's app, as OblaVo starts it
        for (Field instance : new Field[]{VpnClient.class.getDeclaredField("mVpnClient"),
                ApiBackoffHandler.class.getDeclaredField("mObserver")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        VpnClient.init(app, BuildConfig.VPN_END_POINT, UiUtils.getNotificationIcon(), R.string.home_item_secure_vpn);
    }

    /** The score counts the done tasks (safe browsing: 1 of 5) and the open scan task opens the security screen. */
    @Test
    public void protectionScoreAndTasks() throws Exception {
        pref.setBoolPreference("safe_browser", true);
        VisionOfProtectionActivity screen = Robolectric.buildActivity(VisionOfProtectionActivity.class).setup().get();
        TextView score = screen.findViewById(R.id.txt_total_protected);
        RecyclerView tasks = screen.findViewById(R.id.rv_protection);
        Screens.until(() -> "20%".contentEquals(score.getText()) && tasks.getAdapter() != null);
        Screens.settle(100);
        assertTrue(Screens.texts(tasks), Screens.texts(tasks).contains(app.getString(R.string.vivo_scan_device)));

        tasks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view).performClick();
        Screens.awaitStarted(screen, VivoSecurityActivity.class);
    }

    /** The protection screen's Wi-Fi task connects the VPN; Home's switch shows it and turns it off once confirmed. */
    @Test
    public void vpnSwitchOnTheProtectionScreenAndOnHome() throws Exception {
        VisionOfProtectionActivity screen = Robolectric.buildActivity(VisionOfProtectionActivity.class).setup().get();
        RecyclerView tasks = screen.findViewById(R.id.rv_protection);
        Screens.until(() -> tasks.findViewHolderForAdapterPosition(3) != null);
        tasks.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.card_view).performClick();
        // the user gives the VPN consent the client asks for; the screen hands the answer on
        Screens.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult consent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(VpnServicePermissionActivity.class.getName(), consent.intent.getComponent().getClassName());
        ShadowVpnService.setPrepareResult(null);
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK, null);
        Screens.until(() -> shadowOf(app).peekNextStartedActivity() != null
                && LaunchVPN.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        Robolectric.buildActivity(LaunchVPN.class, shadowOf(app).getNextStartedActivity()).setup();
        Screens.until(() -> pref.getBoolPreference("secure_vpn"));
        assertEquals(VpnState.CONNECTED, VpnClient.get().getCurrentStatus());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.settle(300);
        FsSwitch vpnSwitch = home.findViewById(R.id.switch_secure_vpn);
        assertTrue(vpnSwitch.isChecked());
        vpnSwitch.setChecked(false);
        FsConfirmDialog confirm = Screens.awaitDialog(FsConfirmDialog.class, app.getString(R.string.vivo_secure_vpn_disable_info));
        confirm.findViewById(R.id.txt_positive).performClick();
        Screens.until(() -> VpnClient.get().getCurrentStatus() == VpnState.DISCONNECTED);
        assertFalse(pref.getBoolPreference("secure_vpn"));
    }

    /** The VPN connects to the US east zone when the server lists it, whatever region follows the US one. */
    @Test
    public void vpnZoneIsTheUsEastOneWhateverRegionFollows() throws Exception {
        final List<RegionsWithZonesModel> regions = Arrays.asList(new Gson().fromJson("[{\"mRegionCode\": \"US\", "
                + "\"mRegionZones\": [{\"mZoneCode\": \"us-west-2\"}, {\"mZoneCode\": \"us-east-1\"}]}, "
                + "{\"mRegionCode\": \"BR\", \"mRegionZones\": [{\"mZoneCode\": \"sa-east-1\"}]}]", RegionsWithZonesModel[].class));
        Field servers = VpnClient.class.getDeclaredField("mServerProvider");
        servers.setAccessible(true);
        Object server = servers.get(VpnClient.get());
        servers.set(VpnClient.get(), new IRegionsAndZoneProvider() {
            @Override
            public void getRegionsAndZones(IVpnClientResponseCallback<List<RegionsWithZonesModel>> callback) {
                callback.onSuccessResponse(regions);
            }

            @Override
            public void cancelApiRequest() {
            }
        });
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            FsVpnPresenter presenter = new FsVpnPresenter(host, null, null);
            presenter.startPermission(new VpnClientPermissionManager(host));
            Method serverCode = FsVpnPresenter.class.getDeclaredMethod("getServerCode");
            serverCode.setAccessible(true);
            assertEquals("us-east-1", serverCode.invoke(presenter));
        } finally {
            servers.set(VpnClient.get(), server);
        }
    }
}
