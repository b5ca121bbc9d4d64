/*
 * Checks whether an installed package is signed by one of a given set of signatures. The package's
 * single signing certificate is parsed as X.509, and the signature bytes inside it are compared
 * byte for byte with each candidate. Unknown packages, packages with zero or several signers, and
 * certificates that fail to parse all yield false.
 */
package com.dorrarex.components.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;

import com.dorrarex.components.io.IoUtils;

public final class SignatureVerifier {
    private static final String TAG = null;

    static {
        SignatureVerifier.class.getSimpleName();
    }

    private SignatureVerifier() {
    }

    @Nullable
    @SuppressLint({"PackageManagerGetSignatures"})
    private static PackageInfo getPackageInfo(String packageName, PackageManager packageManager) {
        PackageInfo packageInfo = null;
        try {
            return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return packageInfo;
        }
    }

    public static boolean matchesSignatures(Context context, String packageName, Collection<byte[]> signatures) {
        // A null or empty candidate collection returns false before the package manager is
        // queried.
        if (signatures == null || signatures.isEmpty()) {
            return false;
        }
        Signature[] packageSignatures;
        boolean matches = false;
        PackageInfo packageInfo = getPackageInfo(packageName, context.getPackageManager());
        if (packageInfo != null) {
            packageSignatures = packageInfo.signatures;
        } else {
            packageSignatures = null;
        }
        if (!(packageSignatures == null || packageSignatures.length != 1)) {
            ByteArrayInputStream bIn = null;
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
                bIn = new ByteArrayInputStream(packageSignatures[0].toByteArray());
                // getSignature returns the certificate's own signature value, not the encoded
                // certificate, so candidates must be supplied in that form.
                matches = containsSignature(signatures, ((X509Certificate) certificateFactory.generateCertificate(bIn)).getSignature());
            } catch (CertificateException e) {
            } finally {
                IoUtils.closeQuietly(bIn);
            }
        }
        return matches;
    }

    /**
     * Linear scan using Arrays.equals, which compares length and content, not array identity.
     */
    private static boolean containsSignature(Iterable<byte[]> packageSignatures, byte[] signature) {
        for (byte[] packageSignature : packageSignatures) {
            if (Arrays.equals(packageSignature, signature)) {
                return true;
            }
        }
        return false;
    }
}
