/*
 * Drives a VPN session through provisioning, login and connection, reporting each stage to an
 * FsVpnCallback. connect starts a Firebase Performance trace, registers a status listener, then
 * asks Provisioning to refresh the token. The provisioning callback logs in with that token, and
 * the login callback connects to the zone that getServerCode picks. Status changes and connection
 * errors come back through the listener, which counts states on the trace. The permission manager
 * given to startPermission is passed to login, zone lookup and connect, and it receives activity
 * results, so it must be set before connect or callActivityResults.
 */
package br.com.oblavo.mvp.presenter;

import android.app.Activity;
import android.content.Intent;

import br.com.fs.fslogin.provision.ProvisionCallback;
import br.com.fs.fslogin.provision.Provisioning;
import br.com.oblavo.R;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import fs.security.vpn.VpnClient;
import fs.security.vpn.VpnClientPermissionManager;
import fs.security.vpn.callback.IVpnClientResponseCallback;
import fs.security.vpn.callback.IVpnStatusChangeListener;
import fs.security.vpn.exceptionmanager.VpnClientException;
import fs.security.vpn.exceptionmanager.exception.DeviceBlacklistedException;
import fs.security.vpn.exceptionmanager.exception.DeviceLimitException;
import fs.security.vpn.exceptionmanager.exception.DeviceNotAssociatedException;
import fs.security.vpn.exceptionmanager.exception.InvalidRequestException;
import fs.security.vpn.servermanager.RegionsWithZonesModel;
import fs.security.vpn.servermanager.ZonesModel;
import fs.security.vpn.utils.VpnState;

import java.util.List;

public class FsVpnPresenter {

    /**
     * Region and zone codes matched against the region list in getServerCode; the zone code is
     * also the fallback server.
     */
    private static final String US_REGION_CODE = "US";
    private static final String US_ZONE_CODE = "us-east-1";
    private Activity activity;
    /**
     * Zone handed to connect. It starts as us-east-1, is overwritten by each zone lookup and keeps
     * its value between connect attempts.
     */
    private String serverCode = US_ZONE_CODE;
    /**
     * Shared by the provisioning and connection error handlers; holds the text last sent to the
     * callback.
     */
    private String errorMessage;
    private FsVpnCallback fsVpnCallback;
    private Provisioning provisioning;
    private Trace myPerformanceTrace;
    private VpnClientPermissionManager vpnClientPermissionManager;
    private VpnClient fsSecurityVpn;

    public FsVpnPresenter(Activity activity, Provisioning provision, FsVpnCallback fsVpnCallback) {
        this.fsVpnCallback = fsVpnCallback;
        this.activity = activity;
        this.provisioning = provision;
        this.fsSecurityVpn = VpnClient.get();
    }

    /**
     * Forwards activity results to the permission manager, which is only set by startPermission,
     * so that call has to come first.
     */
    public void callActivityResults(int requestCode, int resultCode, Intent data) {
        vpnClientPermissionManager.onActivityResults(requestCode, resultCode, data);
    }

    public void startPermission(VpnClientPermissionManager vpnClientPermissionManager) {
        this.vpnClientPermissionManager = vpnClientPermissionManager;
    }

    /**
     * Only CONNECTED counts; RETRIEVING and every other state report false.
     */
    public boolean isConnected() {
        return fsSecurityVpn.getCurrentStatus().equals(VpnState.CONNECTED);
    }

    public void disconnect() {
        fsSecurityVpn.disconnect();
    }

    public void logout() {
        fsSecurityVpn.logOut();
    }

    /**
     * A new trace is created on each call and replaces the one the listener counts on. The
     * listener is registered before provisioning starts, so status changes during login and
     * connect are already reported.
     */
    public void connect() {
        myPerformanceTrace = FirebasePerformance.getInstance().newTrace(activity.getString(R.string.vpn_trace));
        myPerformanceTrace.start();
        fsSecurityVpn.setVpnStateChangeListener(vpnStatusChangeCallback());
        provisioning.refreshTokenCheckForVendorExtRefAndProvisionIfNeeded(provisioningCallback());
    }

    private ProvisionCallback provisioningCallback() {
        return new ProvisionCallback() {
            @Override
            public void onSuccess(String token) {
                // Login starts only after the callback hears of provisioning success, and it uses
                // the token just returned.
                fsVpnCallback.onProvisionSuccess();
                fsSecurityVpn.logIn(token, vpnClientPermissionManager, vpnClientResponseCallback());
            }

            @Override
            public void onError(int error, String message) {
                // Provisioning error codes reported by the login library
                switch (error) {
                    case 30:
                        errorMessage = activity.getString(R.string.home_secure_vpn_token_parse_error);
                        break;
                    case 40:
                        errorMessage = activity.getString(R.string.home_secure_vpn_provisioning_error);
                        break;
                    case 50:
                        errorMessage = activity.getString(R.string.home_secure_vpn_try_provision_exceed_error);
                        break;
                    case 60:
                        errorMessage = activity.getString(R.string.home_secure_vpn_provisioning_carrier_error);
                        break;
                    default:
                        errorMessage = activity.getString(R.string.home_secure_vpn_generic_error);
                        break;
                }
                // Each provisioning error maps to a resource string, unlisted codes get the
                // generic message, and no login is attempted.
                fsVpnCallback.onProvisionError(errorMessage);
            }
        };
    }

    private IVpnClientResponseCallback vpnClientResponseCallback() {
        return new IVpnClientResponseCallback<Void>() {
            @Override
            public void onSuccessResponse(Void response) {
                // Connection starts only once login succeeds, and the zone is resolved at this
                // point through getServerCode.
                fsVpnCallback.onLoginSuccess();
                fsSecurityVpn.connect(getServerCode(), vpnClientPermissionManager);
            }

            @Override
            public void onErrorResponse(VpnClientException e) {
                // Login failures pass on the library exception with one fixed message, and the
                // chain stops here.
                fsVpnCallback.onLoginError(e, activity.getString(R.string.home_secure_vpn_login_error));
            }
        };
    }

    private IVpnStatusChangeListener vpnStatusChangeCallback() {
        return new IVpnStatusChangeListener() {
            @Override
            public void onVpnStatusChange(VpnState vpnState) {
                // Each state reaches onConnectStateChange first. Only CONNECTED and DISCONNECTED
                // get their own callbacks, while each state adds one to its named counter on the
                // trace.
                fsVpnCallback.onConnectStateChange(vpnState);
                switch (vpnState) {
                    case CONNECTED:
                        fsVpnCallback.onConnected();
                        myPerformanceTrace.incrementCounter(activity.getString(R.string.vpn_trace_connected), 1L);
                        break;
                    case DISCONNECTED:
                        fsVpnCallback.onDisconnected();
                        myPerformanceTrace.incrementCounter(activity.getString(R.string.vpn_trace_disconnected), 1L);
                        break;
                    case RETRIEVING:
                        myPerformanceTrace.incrementCounter(activity.getString(R.string.vpn_trace_retrieving), 1L);
                        break;
                    default:
                        myPerformanceTrace.incrementCounter(activity.getString(R.string.vpn_trace_default), 1L);
                }
                myPerformanceTrace.stop();
            }

            @Override
            public void onErrorResponse(VpnClientException e) {
                // Known device errors are checked in this order and map to their own messages; any
                // other exception gets the generic text.
                if (e instanceof DeviceBlacklistedException) {
                    errorMessage = activity.getString(R.string.home_secure_vpn_black_list_exception);
                } else if (e instanceof DeviceLimitException) {
                    errorMessage = activity.getString(R.string.home_secure_vpn_device_limit_exception);
                } else if (e instanceof InvalidRequestException) {
                    errorMessage = activity.getString(R.string.home_secure_vpn_invalid_request_exception);
                } else if (e instanceof DeviceNotAssociatedException) {
                    errorMessage = activity.getString(R.string.home_secure_vpn_device_not_associated_exception);
                } else {
                    errorMessage = activity.getString(R.string.home_secure_vpn_generic_error);
                }
                fsVpnCallback.onConnectError(e, errorMessage);
                // Each connection error ends with a disconnect request, sent after the callback
                // has been told.
                fsSecurityVpn.disconnect();
            }
        };
    }

    /**
     * Receives each stage's outcome and is called from the provisioning, login and status
     * callbacks.
     */
    public interface FsVpnCallback {
        void onProvisionSuccess();

        void onProvisionError(String errorMessage);

        void onLoginSuccess();

        void onLoginError(VpnClientException e, String errorMessage);

        void onConnectStateChange(VpnState vpnState);

        void onConnected();

        void onDisconnected();

        void onConnectError(VpnClientException e, String errorMessage);
    }

    /**
     * Returns serverCode as it stands once getRegionsAndZones returns, so connect gets whatever
     * the response handler has written by then, or the earlier value.
     */
    private String getServerCode() {
        fsSecurityVpn.getRegionsAndZones(vpnClientPermissionManager, new IVpnClientResponseCallback<List<RegionsWithZonesModel>>() {
            @Override
            public void onSuccessResponse(List<RegionsWithZonesModel> value) {
                // The US region's us-east-1 wins wherever it stands in the list. Without it, the
                // last region with zones decides, with its first zone.
                for (RegionsWithZonesModel region : value) {
                    // A US region without us-east-1 changes nothing, because the fallback branch
                    // skips US. Example: AA with zones [a1], US with [us-west-2] and BB with none
                    // give a1. An empty list leaves serverCode as it was.
                    if (region.getRegionCode().equals(US_REGION_CODE)) {
                        for (ZonesModel zone : region.getRegionZones()) {
                            if (zone.getZoneCode().equals(US_ZONE_CODE)) {
                                serverCode = zone.getZoneCode();
                                return;
                            }
                        }
                    } else if (!region.getRegionZones().isEmpty()) {
                        serverCode = region.getRegionZones().get(0).getZoneCode();
                    }
                }
            }

            @Override
            public void onErrorResponse(VpnClientException e) {
                // A failed lookup resets to us-east-1 and discards a zone chosen by an earlier
                // lookup.
                serverCode = US_ZONE_CODE;
            }
        });
        return serverCode;
    }
}
