package norsavia.core;

import android.os.SystemClock;

import com.dorrarex.components.certificatechecker.CertificateChecker;
import com.dorrarex.components.certificatechecker.CheckResult;
import com.evvania.ksn.locator.ServiceLocator;
import com.norsavia.certificatechecker.CertificateCheckExtendedVerdict;
import com.norsavia.certificatechecker.CertificateCheckResult;
import com.norsavia.certificatechecker.CertificateCheckVerdict;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Checks a site's certificate through the engine's checker and keeps each result for
 * cache.expiryMillis, keyed by what was checked.
 */
public final class CertificateCheckFacade {
    public static final int DEFAULT_CACHE_EXPIRY_MILLIS = 5 * 60 * 1000;

    /**
     * A SHA-1 fingerprint: 20 bytes in hex, optionally separated by colons.
     */
    private static final Pattern SHA1_FINGERPRINT = Pattern.compile("([0-9a-fA-F]{2}:?){19}[0-9a-fA-F]{2}");

    public final CertificateChecker urlChecker = new CertificateChecker(ServiceLocator.getInstance().nativeHandle, (byte) 0);
    public final ResultCache cache = new ResultCache();

    public static final class ResultCache {
        public volatile int expiryMillis = DEFAULT_CACHE_EXPIRY_MILLIS;
        private final Map<String, CertificateCheckResult> results = new HashMap<>();
        private final Map<String, Long> times = new HashMap<>();

        synchronized CertificateCheckResult get(String key) {
            Long time = times.get(key);
            if (time == null || SystemClock.elapsedRealtime() - time > expiryMillis) {
                results.remove(key);
                times.remove(key);
                return null;
            }
            return results.get(key);
        }

        synchronized void put(String key, CertificateCheckResult result) {
            results.put(key, result);
            times.put(key, SystemClock.elapsedRealtime());
        }
    }

    public CertificateCheckResult check(String target) throws IOException, CertificateException {
        CertificateCheckResult result = cache.get(target);
        if (result == null) {
            result = SHA1_FINGERPRINT.matcher(target).matches() ? checkFingerprint() : toResult(urlChecker.check(target));
            cache.put(target, result);
        }
        return result;
    }

    /**
     * Stand-in for the engine's fingerprint lookup in the cloud: with no cloud data the
     * fingerprint gets no verdict (Unknown).
     */
    private static CertificateCheckResult checkFingerprint() {
        return new CertificateCheckResult(CertificateCheckVerdict.Unknown, CertificateCheckExtendedVerdict.Unspecified, new ByteRange(0, 0));
    }

    public static CertificateCheckResult toResult(CheckResult result) {
        return new CertificateCheckResult(CertificateCheckVerdict.valueOf(result.getVerdict().name()),
                CertificateCheckExtendedVerdict.valueOf(result.getExtendedVerdict().name()), result.getTelemetry());
    }
}
