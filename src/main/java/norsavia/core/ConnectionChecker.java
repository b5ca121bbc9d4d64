package norsavia.core;

import android.content.Context;
import android.os.SystemClock;

import com.dorrarex.components.io.StreamUtils;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.norsavia.certificatechecker.CertificateCheckResult;
import com.norsavia.certificatechecker.CertificateCheckTelemetry;
import com.norsavia.certificatechecker.CertificateCheckVerdict;
import com.norsavia.dnschecker.DnsCheckResult;
import com.norsavia.dnschecker.DnsCheckVerdict;
import com.norsavia.dnschecker.impl.DnsCheckerImpl;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.secureconnection.ConnectionMode;
import com.norsavia.secureconnection.SecureConnectionTelemetry;
import com.norsavia.secureconnection.UntrustedCertificateException;
import com.norsavia.secureconnection.UntrustedDnsException;
import com.norsavia.secureconnection.UntrustedUrlReputationException;
import com.norsavia.urlchecker.UrlCheckService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Checks HTTPS connections with the URL, DNS and certificate checkers.
 *
 * Telemetry data:
 *
 * {@link SecureConnectionTelemetry DnsInKsnTime},
 * {@link SecureConnectionTelemetry DnsLocalTime},
 * {@link SecureConnectionTelemetry DnsIpTime},
 * {@link SecureConnectionTelemetry UrlReputationTime},
 * {@link SecureConnectionTelemetry CertGenerateChainTime},
 * {@link SecureConnectionTelemetry CertCheckByChainTime},
 * {@link SecureConnectionTelemetry CertCheckByFingerprintTime}.
 *
 * @hide
 */
public final class ConnectionChecker {

    private final DnsCheckerImpl dnsChecker;

    public final UrlCheckService urlCheckService;

    private final CertificateCheckFacade certificateService;

    /**
     * While this set is non-empty, checkHttpsUrl skips the DNS lookup and the cloud check and
     * filters the URL against these hosts instead.
     */
    private final Collection<String> trustedHosts;

    /**
     * Per-call timings in milliseconds, indexed by SecureConnectionTelemetry ordinal. Each
     * checkHttpsUrl call resets them, so the array holds only the last call's values.
     */
    public final long[] telemetry = new long[SecureConnectionTelemetry.values().length];

    /**
     * Creates new instance of this class.
     *
     * @param context context for the URL check service
     * @throws SdkLicenseViolationException if the URL check service can't be created.
     * @hide
     */
    public ConnectionChecker(final Context context) throws SdkLicenseViolationException {
        this.urlCheckService = new UrlCheckService(context);
        this.certificateService = new CertificateCheckFacade();
        this.dnsChecker = new DnsCheckerImpl();
        // Starts empty, so the DNS checker path is the default.
        this.trustedHosts = new HashSet<String>(0);
    }

    /**
     * Checks that URL has HTTPS protocol or not.
     *
     * @param protocol Protocol to check, e.g. 'http', 'https', 'HTTPS' etc.
     * @return true if protocol is 'https', false otherwise.
     * @hide
     */
    public static boolean isHttps(final String protocol) {
        return "https".equalsIgnoreCase(protocol);
    }

    /**
     * Checks given HTTPS Url and returns trusted IP list.
     *
     * Method blocks current thread.
     *
     * @param protocol  Protocol for URL, e.g. 'https'.
     * @param httpsUrl  URL to check.
     * @param strictDnsCheck if true, hosts with verdict {@link DnsCheckVerdict#Partial Partial} or
     *           {@link DnsCheckVerdict#Untrusted Untrusted} are rejected.
     * @return Trusted (checked) IPs to connect.
     * @throws IOException                  , if check was failed.
     * @throws UntrustedDnsException        , if host is untrusted.
     * @throws UntrustedUrlReputationException           , if URL reputation check was failed.
     * @throws UntrustedCertificateException, if server certificate is untrusted.
     * @hide
     */
    public final List<String> checkHttpsUrl(final String protocol, final String httpsUrl, final boolean strictDnsCheck)
            throws IOException {

        // A non-https protocol is rejected with IllegalArgumentException before any network work
        // or telemetry reset.
        if (!isHttps(protocol)) {
            throw new IllegalArgumentException(String.format("Unsupported protocol: '%s', use 'https' only!", protocol));
        }

        // The reset comes before any check that can throw, so a failing call leaves 0 for every
        // step it never reached.
        Arrays.fill(telemetry, 0L);

        List<String> trustedIpList;

        // Throws MalformedURLException for a malformed URL before any check.
        new URL(httpsUrl).getHost();

        final long start = SystemClock.uptimeMillis();

        // With allowed hosts only DnsLocalTime is filled; otherwise DnsIpTime and DnsInKsnTime
        // are. For example, start=1000, dnsIp=1040 and dnsInKsn=1100 give DnsIpTime 40 and
        // DnsInKsnTime 60.
        if (this.trustedHosts.size() > 0) {

            trustedIpList = DnsCheckerImpl.filterTrustedHosts(httpsUrl, this.trustedHosts);
            this.telemetry[SecureConnectionTelemetry.DnsLocalTime.ordinal()] = SystemClock.uptimeMillis() - start;

            // A URL matching no allowed host is treated as an Untrusted DNS verdict.
            if (trustedIpList.size() == 0) {
                throw new UntrustedDnsException("DNS check verdict: Untrusted");
            }
        } else {

            final URL url = UrlUtils.parseUrl(httpsUrl);

            final List<InetAddress> dnsAddresses = DnsCheckerImpl.resolveAddresses(url.getHost());

            final long dnsIp = SystemClock.uptimeMillis();

            final DnsCheckResult dnsCheckResult = this.dnsChecker.checkAddresses(url, dnsAddresses);

            final long dnsInKsn = SystemClock.uptimeMillis();

            this.telemetry[SecureConnectionTelemetry.DnsInKsnTime.ordinal()] = dnsInKsn - dnsIp;
            this.telemetry[SecureConnectionTelemetry.DnsIpTime.ordinal()] = dnsIp - start;

            // Trusted always passes. Partial and Untrusted pass only when strictDnsCheck is false.
            // CloudUnreachable and Unknown always fail.
            switch (dnsCheckResult.getVerdict()) {
                case Trusted:
                    break;

                case CloudUnreachable:
                    throw new UntrustedDnsException("DNS check failed");

                case Untrusted:
                case Partial:
                    if (strictDnsCheck) {
                        throw new UntrustedDnsException("DNS check verdict: " + dnsCheckResult.getVerdict().toString());
                    }
                    break;

                case Unknown:
                    throw new UntrustedDnsException("DNS check verdict: Unknown");

                default:
                    throw new IllegalArgumentException("Unknown verdict: " + dnsCheckResult.getVerdict());
            }

            trustedIpList = dnsCheckResult.getTrustedIpList();

            // Only the verdicts that got past the first switch reach here, and each must carry a
            // non-empty IP list. A violation is reported as IllegalArgumentException, not as a DNS
            // failure.
            switch (dnsCheckResult.getVerdict()) {
                case Trusted:
                case Partial:
                case Untrusted:
                    if (trustedIpList == null || trustedIpList.isEmpty()) {
                        throw new IllegalArgumentException("Trusted ip list can't be empty for verdict " + dnsCheckResult.getVerdict());
                    }
                    break;
            }
        }

        // URL reputation is checked only after DNS has passed.
        final long urlStart = SystemClock.uptimeMillis();

        final UrlInfo info = urlCheckService.checkUrl(httpsUrl);

        this.telemetry[SecureConnectionTelemetry.UrlReputationTime.ordinal()] = SystemClock.uptimeMillis() - urlStart;

        // Verdict 2 marks a bad URL.
        if (info.mVerdict == 2) {
            throw new UntrustedUrlReputationException(String.format(
                    "Check URL reputation failed, info: %s", "bad url"));
        }

        // Timings are copied before the verdict is tested, so they are recorded even when the
        // certificate is rejected. Only the Untrusted verdict rejects.
        try {
            final CertificateCheckResult checkResult = this.certificateService.check(httpsUrl);

            this.telemetry[SecureConnectionTelemetry.CertGenerateChainTime.ordinal()] = checkResult.getTelemetry(CertificateCheckTelemetry.CertGenerateChainTime);
            this.telemetry[SecureConnectionTelemetry.CertCheckByChainTime.ordinal()] = checkResult.getTelemetry(CertificateCheckTelemetry.CertCheckByChainTime);
            this.telemetry[SecureConnectionTelemetry.CertCheckByFingerprintTime.ordinal()] = checkResult.getTelemetry(CertificateCheckTelemetry.CertCheckByFingerprintTime);

            if (checkResult.getVerdict() == CertificateCheckVerdict.Untrusted) {
                throw new UntrustedCertificateException(String.format(
                        "Check certificate for HTTPS site failed, verdict: %s", "Untrusted"));
            }
        } catch (CertificateException e) {
            // Wrapped so callers see the same exception type for every certificate failure.
            throw new UntrustedCertificateException(e);
        }

        // Never null or empty here: both branches reject an empty list.
        return trustedIpList;
    }

    /**
     * Selects reachable IP from IP list.
     *
     * Method blocks current thread.
     *
     * @param ips            IPs to choose from.
     * @param port           port to probe, -1 for 443.
     * @param connectionMode how IPs are chosen.
     * @param proxy          proxy for the probe connections, or null.
     * @return Reachable IP or null if it is not possible to make connection with given list.
     * @throws IllegalArgumentException, if ConnectionMode is incorrect.
     * @hide
     */
    public static String selectReachableIp(final List<String> ips,
                                           final int port,
                                           final ConnectionMode connectionMode,
                                           final Proxy proxy) {
        // This check comes before the mode check, so a null mode with no IPs returns null instead
        // of throwing.
        if (ips == null || ips.isEmpty()) {
            return null;
        }

        if (connectionMode == null) {
            throw new IllegalArgumentException("Wrong connection mode: " + connectionMode);
        }

        // FirstIpOnly returns the first IP without probing it. AllIps also skips probing for a
        // single IP. With several IPs it probes them in list order, returns the first that accepts
        // a TCP connect, and returns null if none does.
        switch (connectionMode) {
            case FirstIpOnly:
                return ips.get(0);

            case AllIps:
                if (ips.size() == 1) {
                    return ips.get(0);
                } else {
                    for (int i = 0; i < ips.size(); i++) {
                        final String ip = ips.get(i);
                        final boolean reachable = isReachable(ip, port, proxy);
                        if (reachable) {
                            return ip;
                        }
                    }
                }

                return null;

            default:
                throw new IllegalArgumentException("Wrong connection mode: " + connectionMode);
        }

    }

    /**
     * Sets urlCheckService Timeout.
     *
     * @param millis timeout for UrlChecker.
     * @hide
     */
    public final void setTimeout(final int millis) {
        this.urlCheckService.setTimeout(millis);
    }

    /**
     * Does nothing.
     * @hide
     */
    public static void noOp() {
    }

    /**
     * Adds allowed host. While allowed hosts are set, the DNS check is done locally against them.
     *
     * @param host to add
     * @hide
     */
    public final void addTrustedHost(final String host) {
        this.trustedHosts.add(host);
    }

    /**
     * Sets allowed hosts Collection. While allowed hosts are set, the DNS check is done locally against them.
     *
     * @param hosts to add
     * @hide
     */
    public final void setTrustedHosts(final Collection<String> hosts) {
        // Replaces the set rather than merging into it. A null collection throws after the clear,
        // leaving no allowed hosts.
        clearTrustedHosts();
        this.trustedHosts.addAll(hosts);
    }

    /**
     * Removes all trusted hosts.
     * @hide
     */
    public final void clearTrustedHosts() {
        this.trustedHosts.clear();
    }

    /**
     * Sets certificate check cache expiry
     *
     * @param expiryMillis timeout for caching certificate check result; 0 means the default,
     *                     negative values are taken as positive.
     * @hide
     */
    public final void setCacheExpiry(final int expiryMillis) {
        final CertificateCheckFacade service = this.certificateService;
        // For example, 0 becomes the default and -5000 becomes 5000. Integer.MIN_VALUE stays
        // negative because Math.abs overflows on it.
        final int expiry = expiryMillis == 0 ? CertificateCheckFacade.DEFAULT_CACHE_EXPIRY_MILLIS : expiryMillis;
        service.cache.expiryMillis = Math.abs(expiry);
    }

    /**
     * Returns certificate check cache expiry
     * @hide
     */
    public final int getCacheExpiry() {
        return this.certificateService.cache.expiryMillis;
    }


    /**
     * A plain TCP connect with no timeout, optionally through the proxy, to the given port or to
     * 443 when the port is -1. The socket is closed whether or not the connect succeeds.
     */
    private static boolean isReachable(final String ip, final int port, final Proxy proxy) {
        final InetSocketAddress socketAddress = new InetSocketAddress(ip, port == -1 ? 443 : port);
        final Socket socket = proxy == null ? new Socket() : new Socket(proxy);

        try {
            socket.connect(socketAddress);
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtils.closeQuietly(socket);
        }

        return true;
    }
}
