package norsavia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.norsavia.antivirus.ThreatInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Verifies digital signatures of threat objects.
 * <p>
 * Loads and compares signatures from package manager
 * with trusted signatures to determine trustworthiness.
 */
public final class SignatureVerifier {
    final ScanThreatInfo threat;
    Signature[] cachedSignatures;

    public SignatureVerifier(ScanThreatInfo threat) {
        this.threat = threat;
    }

    /**
     * Compares two signature arrays for equality.
     *
     * @param first  first signature array (may be null)
     * @param second second signature array (may be null)
     * @return 1 if both null, -1 if first null, -2 if second null,
     *         0 if match, -3 if mismatch
     */
    static int compareSignatures(Signature[] first, Signature[] second) {
        if (first == null) {
            return second == null ? 1 : -1;
        }
        if (second == null) {
            return -2;
        }

        Set<Signature> setA = new HashSet<Signature>();
        Collections.addAll(setA, first);
        Set<Signature> setB = new HashSet<Signature>();
        Collections.addAll(setB, second);

        return setA.equals(setB) ? 0 : -3;
    }

    /**
     * Loads digital signatures for a threat object.
     *
     * @param context  application context
     * @param threatInfo threat object to load signatures for
     * @return array of signatures, or null if unavailable
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static Signature[] loadSignatures(Context context,
                                             ThreatInfo threatInfo) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = null;

            // ScanThreatInfo always returns false here, so for that class the archive path is
            // used.
            if (threatInfo.isApplication()) {
                packageInfo = pm.getPackageInfo(
                        threatInfo.getPackageName(),
                        PackageManager.GET_SIGNATURES);
            } else {
                // only whole files smaller than 200 MB are parsed as archives
                boolean isRegularFile = TextUtils.equals(
                        threatInfo.getFileFullPath(),
                        threatInfo.getObjectName())
                        && new File(threatInfo.getFileFullPath()).length()
                        < 209715200L;

                // Embedded objects, whose object name differs from the path, and files of 200 MB
                // or more yield null without asking the PackageManager.
                if (isRegularFile) {
                    packageInfo = pm.getPackageArchiveInfo(
                            threatInfo.getFileFullPath(),
                            PackageManager.GET_SIGNATURES);
                }
            }

            if (packageInfo == null) {
                return null;
            }

            // May still be null if the package info carries no signatures.
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
