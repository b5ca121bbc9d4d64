/*
 * Resolves a URL's host and either turns the addresses into a DnsCheckResult or filters them
 * against a caller-supplied list of trusted IPs. The check path is checkAddresses: it converts the
 * addresses to raw bytes, obtains a DnsCheckNativeResult from checkURL, and shapes the trusted-IP
 * list by verdict. Both public check paths send a feature-usage event before doing any work.
 * nativeHandle is obtained in the constructor and released in finalize.
 */
package com.norsavia.dnschecker.impl;

import com.norsavia.dnschecker.DnsCheckResult;
import com.norsavia.dnschecker.DnsCheckVerdict;
import com.norsavia.featureusagestatistics.EventName;
import com.norsavia.license.LicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norsavia.core.FeatureUsageSenderHolder;
import norsavia.core.UrlUtils;

public class DnsCheckerImpl {

    private static final String TAG = DnsCheckerImpl.class.getSimpleName();

    private long nativeHandle;

    /**
     * The license check runs first, so an unlicensed caller gets SdkLicenseViolationException
     * before any handle is obtained.
     */
    public DnsCheckerImpl() throws SdkLicenseViolationException {
        LicenseChecker.ensureLicensed();
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        nativeHandle = init(serviceLocator.nativeHandle);
    }

    /**
     * The HashSet removes addresses that both lookups return. For a host with one IPv4 and one
     * IPv6 address, the IPv6 one is found twice and the result holds two entries, in no fixed
     * order. A failing first lookup throws UnknownHostException.
     */
    public static List<InetAddress> resolveAddresses(String hostname) throws UnknownHostException {
        Set<InetAddress> res = new HashSet<InetAddress>();
        res.addAll(Arrays.asList(InetAddress.getAllByName(hostname)));

        String[] ipv6Addresses = getIpV6Addresses(hostname);
        for(String address: ipv6Addresses) {
            res.add(InetAddress.getByName(address));
        }

        return new ArrayList<InetAddress>(res);
    }

    public static List<String> filterTrustedHosts(String url, Collection<String> trustedHosts)
            throws MalformedURLException, UnknownHostException {
        // Sent before parsing, so the event is recorded even when the URL is malformed.
        FeatureUsageSenderHolder.getSender().sendEvent(EventName.IsDnsCheckUsed, "true");
        URL javaUrl = UrlUtils.parseUrl(url);
        List<InetAddress> addresses = resolveAddresses(javaUrl.getHost());
        return filterTrustedAddresses(addresses, trustedHosts);
    }

    private static List<String> toHostAddresses(List<InetAddress> addresses) {
        List<String> result = new ArrayList<String>(addresses.size());
        for (InetAddress addr : addresses) {
            result.add(addr.getHostAddress());
        }
        return result;
    }

    private static List<String> filterTrustedAddresses(List<InetAddress> addresses,
                                                       Collection<String> trustedHosts) {
        List<String> result = new ArrayList<String>();
        for (InetAddress addr : addresses) {
            String strAddr = addr.getHostAddress();
            if (trustedHosts.contains(strAddr)) {
                result.add(strAddr);
            }
        }
        return result;
    }

    /**
     * Releases the handle and zeroes it; super.finalize runs even if release throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            release(nativeHandle);
            nativeHandle = 0;
        } finally {
            super.finalize();
        }
    }

    public final DnsCheckResult checkAddresses(final URL url, final List<InetAddress> addresses)
            throws MalformedURLException, UnknownHostException {
        FeatureUsageSenderHolder.getSender().sendEvent(EventName.IsDnsCheckUsed, "true");
        byte[][] nativeAdr = new byte[addresses.size()][];
        for (int i = 0; i < addresses.size(); i++) {
            nativeAdr[i] = addresses.get(i).getAddress();
        }
        DnsCheckNativeResult result = null;
        try {
            // An UnknownHostException from resolving the host again is an IOException, so an
            // unresolvable host also yields CloudUnreachable with an empty list.
            result = checkURL(nativeHandle, url.getHost(), nativeAdr);
        } catch (IOException e) {
            return new DnsCheckResult(DnsCheckVerdict.CloudUnreachable, Collections.<String>emptyList());
        }

        DnsCheckVerdict verdict = result.verdict;

        // For Trusted or Partial, only addresses that the caller passed in and the result also
        // lists are returned.
        if (verdict == DnsCheckVerdict.Partial || verdict == DnsCheckVerdict.Trusted) {
            List<String> trustedIpV4List = filterTrustedAddresses(addresses,
                                                                  Arrays.asList(result.trustedAddresses));

            if (verdict == DnsCheckVerdict.Partial) {
                List<String> untrustedIpV4List = new ArrayList<String>();
                List<String> hostAddresses = toHostAddresses(addresses);
                for (String hostAddr: hostAddresses) {
                    if (!trustedIpV4List.contains(hostAddr)) {
                        untrustedIpV4List.add(hostAddr);
                    }
                }
            }

            return new DnsCheckResult(verdict, trustedIpV4List);

        } else if (verdict == DnsCheckVerdict.Untrusted){
            // For Untrusted, the result's addresses are returned as reported, without filtering
            // against the caller's addresses.
            List<String> trustedIpV4List = new ArrayList<String>(Arrays.asList(result.trustedAddresses));
            return new DnsCheckResult(verdict, trustedIpV4List);
        } else {
            // Unknown, and any other verdict, carries no addresses. Because checkURL always uses
            // code 0, every successful check ends here.
            return new DnsCheckResult(verdict, Collections.<String>emptyList());
        }
    }

    // Stand-in for the engine's DNS check: the host is resolved by the platform resolver and, with
    // no cloud verdict to compare against, the verdict is Unknown (code 0).
    private long init(long serviceLocatorNativeHandle) {
        return serviceLocatorNativeHandle;
    }

    private void release(long nativeHandle) {
    }

    private DnsCheckNativeResult checkURL(long nativeHandle,
                                          String hostname, byte[][] nativeAdr) throws IOException {
        java.net.InetAddress[] addresses = java.net.InetAddress.getAllByName(hostname);
        byte[][] raw = new byte[addresses.length][];
        for (int i = 0; i < addresses.length; i++) {
            raw[i] = addresses[i].getAddress();
        }
        return new DnsCheckNativeResult(0, raw);
    }

    /**
     * Keeps only Inet6Address results; an unknown host yields an empty array instead of an
     * exception.
     */
    private static String[] getIpV6Addresses(String hostname) {
        java.util.List<String> result = new java.util.ArrayList<>();
        try {
            for (java.net.InetAddress address : java.net.InetAddress.getAllByName(hostname)) {
                if (address instanceof java.net.Inet6Address) {
                    result.add(address.getHostAddress());
                }
            }
        } catch (java.net.UnknownHostException ignored) {
        }
        return result.toArray(new String[0]);
    }

}
