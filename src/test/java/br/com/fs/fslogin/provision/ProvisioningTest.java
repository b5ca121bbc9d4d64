package br.com.fs.fslogin.provision;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import br.com.fs.fslogin.LoginFlowsAccess;

/** VPN provisioning for the host and the provisioning retry limit of the web flows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvisioningTest {

    private static final String MSISDN = "5531991234567";

    @Test
    public void vpnProvisioningAsksTheHubOnceAndReadsTheNewExtref() throws Exception {
        LoginFlowsAccess.startSignedIn("vivo", "security", MSISDN);
        List<String> answers = new ArrayList<>();
        new FSVpnProvisioning().refreshTokenCheckForVendorExtRefAndProvisionIfNeeded(callback(answers));
        LoginFlowsAccess.await(() -> !answers.isEmpty());
        assertEquals("vivo-fsvpn-" + MSISDN, answers.get(0));

        // already provisioned: answered from the refreshed token
        answers.clear();
        new FSVpnProvisioning().refreshTokenCheckForVendorExtRefAndProvisionIfNeeded(callback(answers));
        LoginFlowsAccess.await(() -> !answers.isEmpty());
        assertEquals("vivo-fsvpn-" + MSISDN, answers.get(0));
    }

    @Test
    public void aFailedTokenRefreshIsReportedAsAnError() throws Exception {
        LoginFlowsAccess.startSignedIn("vivo", "security", MSISDN);
        String server = FirebaseAuth.TOKEN_SERVER;
        FirebaseAuth.TOKEN_SERVER = "http://localhost:1/";
        try {
            List<String> answers = new ArrayList<>();
            new FSVpnProvisioning().refreshTokenCheckForVendorExtRefAndProvisionIfNeeded(callback(answers));
            LoginFlowsAccess.await(() -> !answers.isEmpty());
            assertEquals("error " + Provisioning.PROVISIONING_ERROR, answers.get(0));
        } finally {
            FirebaseAuth.TOKEN_SERVER = server;
        }
    }

    @Test
    public void provisioningStopsAfterThreeTrialsThatBringNoExtref() throws Exception {
        LoginFlowsAccess.startSignedIn("vivo", "security", MSISDN);
        List<String> answers = new ArrayList<>();
        new Provisioning() {
            @Override
            protected String getSpecificVendorExtRefField() {
                return "anchorfree"; // a field the hub never provisions
            }
        }.refreshTokenCheckForVendorExtRefAndProvisionIfNeeded(callback(answers));
        LoginFlowsAccess.await(() -> !answers.isEmpty());
        assertEquals("error " + Provisioning.TRY_PROVISION_EXCEED, answers.get(0));

        answers.clear();
        new Provisioning() {
            @Override
            protected String getSpecificVendorExtRefField() {
                return "";
            }
        }.refreshTokenCheckForVendorExtRefAndProvisionIfNeeded(callback(answers));
        LoginFlowsAccess.await(() -> !answers.isEmpty());
        assertEquals("error " + Provisioning.EXT_REF_FIELD_ERROR, answers.get(0));
    }

    private static ProvisionCallback callback(final List<String> answers) {
        return new ProvisionCallback() {
            @Override
            public void onSuccess(String extRefValue) {
                answers.add(extRefValue);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                answers.add("error " + errorCode);
            }
        };
    }
}
