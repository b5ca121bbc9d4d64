package com.norsavia.secureconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.norsavia.certificatechecker.CertificateCheckService;
import com.norsavia.dnschecker.DnsChecker;
import com.norsavia.dnschecker.impl.DnsCheckerImpl;
import com.evvania.ksn.locator.ServiceLocator;
import com.norsavia.license.LicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.urlchecker.UrlCheckService;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import norsavia.core.ConnectionChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * URL, DNS and certificate checks and secure connections start with the licence check, which refuses with
 * no licence; behind it, the DNS check matches resolved addresses against the trusted list and a secure connection
 * goes to the first reachable checked address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecureConnectionTest {

    private interface Entry {
        void call() throws Exception;
    }

    /**
     * With no licence set up (the SDK not started) the licence manager has no licence and the check refuses.
     */
    private static void assertRefused(Entry entry) throws Exception {
        try {
            entry.call();
            fail("the licence check let the call through");
        } catch (SdkLicenseViolationException | IllegalStateException expected) {
            StackTraceElement[] trace = expected.getStackTrace();
            assertTrue(LicenseChecker.class.getName().equals(trace[0].getClassName())
                    || LicenseChecker.class.getName().equals(trace[1].getClassName()));
        }
    }

    @Before
    public void setUp() {
        // the engine handle the SDK's start creates
        ServiceLocator.createInstance();
    }

    @Test
    public void checksAndSecureConnectionsAreRefusedWithoutLicence() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        assertRefused(() -> new UrlCheckService(context));
        assertRefused(DnsChecker::new);
        assertRefused(CertificateCheckService::new);
        assertRefused(() -> new SecureURL(context, "https://localhost/"));
        assertRefused(SecureHttpClient::newInstance);
    }

    @Test
    public void resolvedAddressesAreMatchedAgainstTrustedList() throws Exception {
        assertTrue(DnsCheckerImpl.resolveAddresses("localhost").contains(InetAddress.getByName("127.0.0.1")));
        assertEquals(Collections.singletonList("127.0.0.1"),
                DnsCheckerImpl.filterTrustedHosts("https://localhost:8443/path", Arrays.asList("10.0.0.1", "127.0.0.1")));
        assertTrue(DnsCheckerImpl.filterTrustedHosts("https://localhost/", Collections.singletonList("10.0.0.1")).isEmpty());
    }

    @Test
    public void firstReachableCheckedAddressIsPicked() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.2"))) {
            int port = server.getLocalPort();
            // 127.0.0.1 does not listen on the port, 127.0.0.2 does.
            assertEquals("127.0.0.2", ConnectionChecker.selectReachableIp(Arrays.asList("127.0.0.1", "127.0.0.2"), port, ConnectionMode.AllIps, null));
            assertEquals("127.0.0.1", ConnectionChecker.selectReachableIp(Arrays.asList("127.0.0.1", "127.0.0.2"), port, ConnectionMode.FirstIpOnly, null));
            assertNull(ConnectionChecker.selectReachableIp(Arrays.asList("127.0.0.1", "127.0.0.3"), port, ConnectionMode.AllIps, null));
            assertNull(ConnectionChecker.selectReachableIp(Collections.<String>emptyList(), port, ConnectionMode.AllIps, null));
        }
    }
}
