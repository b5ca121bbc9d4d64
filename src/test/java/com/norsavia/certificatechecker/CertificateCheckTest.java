package com.norsavia.certificatechecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import norsavia.core.CertificateCheckFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Certificate check, behind the licence check: the facade the check service guards fetches the chain of a
 * local TLS server (trusted through javax.net.ssl.trustStore), checks that each certificate signs the one before,
 * and gives the engine stand-in's verdict.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CertificateCheckTest {
    private static final char[] PASSWORD = "changeit".toCharArray();

    private KeyStore certs;
    private SSLServerSocket server;
    private File trustStore;

    @Before
    public void setUp() throws Exception {
        certs = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/com/dorrarex/components/certificatechecker/certs.p12")) {
            certs.load(in, PASSWORD);
        }
        trustStore = File.createTempFile("trust", ".p12");
        try (OutputStream out = new FileOutputStream(trustStore)) {
            certs.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        ServiceLocator.createInstance();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.close();
        }
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStoreType");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        trustStore.delete();
    }

    /**
     * Serves TLS on localhost with the leaf key, sending the given chain.
     */
    private String serve(Certificate... chain) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(null, null);
        keyStore.setKeyEntry("server", (PrivateKey) certs.getKey("leaf", PASSWORD), PASSWORD, chain);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        final SSLServerSocket listening = server;
        Thread thread = new Thread(() -> {
            while (!listening.isClosed()) {
                try (Socket socket = listening.accept()) {
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                    socket.getOutputStream().flush();
                } catch (Exception ignored) {
                    // the client may close right after the handshake
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return "https://localhost:" + server.getLocalPort() + "/";
    }

    @Test
    public void certificateOfSiteIsCheckedAndCached() throws Exception {
        String url = serve(certs.getCertificate("leaf"));
        CertificateCheckFacade facade = new CertificateCheckFacade();

        CertificateCheckResult result = facade.check(url);

        // A chain that passes the Java checks gets the engine stand-in's verdict.
        assertEquals(CertificateCheckVerdict.Unknown, result.getVerdict());
        assertEquals(CertificateCheckExtendedVerdict.Unspecified, result.getExtendedVerdict());
        assertTrue(result.getTelemetry(CertificateCheckTelemetry.CertGenerateChainTime) >= 0);
        // Within the cache expiry the same URL is answered from the cache, without a connection.
        server.close();
        assertEquals(result, facade.check(url));
        // A SHA-1 fingerprint is looked up, not fetched.
        assertEquals(CertificateCheckVerdict.Unknown, facade.check("A9:99:3E:36:47:06:81:6A:BA:3E:25:71:78:50:C2:6C:9C:D0:D8:9D").getVerdict());
    }

    @Test
    public void chainWhoseCertificatesDoNotSignEachOtherIsUntrusted() throws Exception {
        String url = serve(certs.getCertificate("leaf"), certs.getCertificate("other"));

        CertificateCheckResult result = new CertificateCheckFacade().check(url);

        assertEquals(CertificateCheckVerdict.Untrusted, result.getVerdict());
        assertEquals(CertificateCheckExtendedVerdict.InvalidChain, result.getExtendedVerdict());
    }

    @Test
    public void onlyHttpsIsChecked() throws Exception {
        try {
            new CertificateCheckFacade().check("http://localhost/");
            fail();
        } catch (IllegalArgumentException expected) {
            // only HTTPS URLs carry a certificate
        }
    }
}
