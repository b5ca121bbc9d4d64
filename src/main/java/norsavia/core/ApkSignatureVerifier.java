package norsavia.core;

import android.content.Context;
import android.content.pm.Signature;

import com.dorrarex.components.io.IoUtils;
import com.norsavia.shared.SdkUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Checks that this app's own APK is consistently signed and that a given certificate is one of the
 * package's signing certificates.
 */
public final class ApkSignatureVerifier {
    static {
        ApkSignatureVerifier.class.getSimpleName();
    }

    private final Context context;

    public ApkSignatureVerifier(Context context) {
        this.context = context;
    }

    /**
     * Every non-directory entry outside META-INF/ must yield certificates, and all of them must
     * match the first such entry's set. One unreadable or unsigned entry fails the whole check. An
     * APK with no such entries passes.
     */
    private static boolean allEntriesSignedBySameCert(JarFile jarFile) {
        // One buffer is reused for reading all entries.
        byte[] buffer = new byte[8192];
        Enumeration<JarEntry> entries = jarFile.entries();
        Certificate[] firstCertificates = null;
        while (entries.hasMoreElements()) {
            JarEntry jarEntry = entries.nextElement();
            if (!jarEntry.isDirectory() && !jarEntry.getName().startsWith("META-INF/")) {
                Certificate[] entryCertificates = readEntryCertificatesSafely(jarFile,
                        jarEntry, buffer);
                if (entryCertificates == null)
                    return false;
                if (firstCertificates == null) {
                    firstCertificates = entryCertificates;
                    continue;
                }
                // every entry must carry the same certificates as the first signed entry
                int count = firstCertificates.length;
                for (int i = 0; i < count; i++) {
                    Certificate certificate = firstCertificates[i];
                    boolean found = false;
                    int entryCount = entryCertificates.length;
                    for (int j = 0; j < entryCount; j++) {
                        Certificate entryCertificate = entryCertificates[j];
                        if ((certificate != null) && (certificate.equals(entryCertificate))) {
                            found = true;
                            break;
                        }
                    }
                    // The sets must be the same length, and each certificate of the first set must
                    // appear in the entry's set. Order does not matter.
                    if ((!found) || (firstCertificates.length != entryCertificates.length))
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the entry's certificates, which JarEntry gives as null for an unsigned entry.
     * Reading is retried only on ArithmeticException.
     */
    private static Certificate[] readEntryCertificates(JarFile jarFile, JarEntry jarEntry,
                                                       byte[] buffer)
            throws IOException {
        int attempt = 0;
        // reading is retried on ArithmeticException, at most 10 times
        do {
            if (attempt >= 10)
                return null;
            try {
                InputStream inputStream = null;
                try {
                    inputStream = new BufferedInputStream(jarFile.getInputStream(jarEntry));
                    // the entry has to be read completely before its certificates are available
                    while (inputStream.read(buffer, 0, buffer.length) != -1) {
                    }
                } finally {
                    // The stream is closed on every attempt, including failed ones.
                    IoUtils.closeQuietly(inputStream);
                }
                return jarEntry.getCertificates();
            } catch (ArithmeticException arithmeticException) {
                attempt++;
                // A failure on the tenth attempt propagates instead of being retried.
                if (attempt == 10) {
                    throw arithmeticException;
                }
            }
        } while (true);
    }

    /**
     * Any IOException or RuntimeException, including a rethrown ArithmeticException, becomes null.
     * The caller treats null as an unsigned entry.
     */
    private static Certificate[] readEntryCertificatesSafely(JarFile jarFile,
                                                             JarEntry jarEntry,
                                                             byte[] buffer) {
        try {
            return readEntryCertificates(jarFile, jarEntry, buffer);
        } catch (IOException ioException) {
            return null;
        } catch (RuntimeException runtimeException) {
        }
        return null;
    }

    /**
     * Returns 0 if the certificate belongs to the package, -15 if the APK is not consistently
     * signed or the package certificates are unavailable, -16 otherwise.
     */
    public final int checkSignature(X509Certificate certificate) {
        JarFile jarFile = null;
        boolean signedConsistently;
        try {
            // Opening with verify set to true makes JarFile check entry signatures while entries
            // are read.
            jarFile = new JarFile(this.context.getApplicationInfo().sourceDir, true);
            signedConsistently = allEntriesSignedBySameCert(jarFile);
        } catch (IOException ioException) {
            signedConsistently = false;
        } finally {
            IoUtils.closeJarQuietly(jarFile);
        }
        if (!signedConsistently)
            return -15;
        // These are the certificates the package manager reports for this package.
        Certificate[] packageCertificates = getPackageCertificates();
        if ((packageCertificates == null) || (packageCertificates.length == 0))
            return -15;
        // This check comes after the APK checks, so a null argument on an inconsistently signed
        // APK still yields -15.
        if (certificate == null)
            return -16;
        for (Certificate packageCertificate : packageCertificates) {
            if (packageCertificate.equals(certificate))
                return 0;
        }
        return -16;
    }

    /**
     * Converts the package signatures to X.509 certificates. Returns null if the signatures are
     * unavailable or if any one fails to parse, so one bad signature discards all of them.
     */
    private Certificate[] getPackageCertificates() {
        Signature[] signatures = SdkUtils.getSignatures(this.context,
                this.context.getPackageName());
        if (signatures == null)
            return null;
        ArrayList certificates = new ArrayList();
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            int count = signatures.length;
            for (int i = 0; i < count; i++) {
                byte[] signatureBytes = signatures[i].toByteArray();
                ByteArrayInputStream signatureStream = new ByteArrayInputStream(
                        signatureBytes);
                X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(
                        signatureStream);
                certificates.add(x509Certificate);
            }
        } catch (CertificateException certificateException) {
            return null;
        }
        return (Certificate[]) certificates.toArray(new Certificate[certificates.size()]);
    }
}
