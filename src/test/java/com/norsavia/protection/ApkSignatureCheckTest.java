package com.norsavia.protection;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import norsavia.core.ApkSignatureVerifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * APK signature check: Protection refuses while the SDK is unlicensed; behind the licence check, the verifier that Protection guards reads the app's own
 * APK (entries must all carry the same signer) and matches the given certificate against the package's signatures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApkSignatureCheckTest {
    private static final char[] PASSWORD = "changeit".toCharArray();

    private Context context;
    private X509Certificate signer;
    private X509Certificate other;
    private File keyStore;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        KeyStore certs = KeyStore.getInstance("PKCS12");
        keyStore = File.createTempFile("keys", ".p12");
        try (InputStream in = getClass().getResourceAsStream("/com/dorrarex/components/certificatechecker/certs.p12")) {
            Files.copy(in, keyStore.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        try (InputStream in = Files.newInputStream(keyStore.toPath())) {
            certs.load(in, PASSWORD);
        }
        signer = (X509Certificate) certs.getCertificate("leaf");
        other = (X509Certificate) certs.getCertificate("other");
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        info.signatures = new Signature[] {new Signature(signer.getEncoded())};
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private File apk(boolean signed) throws Exception {
        File unsigned = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unsigned))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[] {1, 2, 3});
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[] {4, 5, 6});
            zip.closeEntry();
        }
        if (!signed) {
            return unsigned;
        }
        File out = File.createTempFile("signed", ".apk");
        // the JDK's jarsigner signs it as the "leaf" key
        Process sign = new ProcessBuilder(System.getProperty("java.home") + "/bin/jarsigner", "-keystore",
                keyStore.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-signedjar", out.getPath(),
                unsigned.getPath(), "leaf").redirectErrorStream(true).start();
        assertEquals(0, sign.waitFor());
        return out;
    }

    private int check(File apk, X509Certificate certificate) {
        context.getApplicationInfo().sourceDir = apk.getPath();
        return new ApkSignatureVerifier(context).checkSignature(certificate);
    }

    /** With no licence set up (the SDK not started) the licence check refuses before any verifier is built. */
    @Test(expected = IllegalStateException.class)
    public void unlicensedSdkRefusesTheCheck() throws Exception {
        new Protection(context);
    }

    @Test
    public void signedApkMatchesOnlyThePackageCertificate() throws Exception {
        File apk = apk(true);
        assertEquals(0, check(apk, signer));
        assertEquals(-16, check(apk, other));
        assertEquals(-16, check(apk, null));
    }

    @Test
    public void unsignedApkFails() throws Exception {
        assertEquals(-15, check(apk(false), signer));
    }
}
