package com.norsavia.dnschecker;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.dnschecker.impl.DnsCheckerImpl;
import com.norsavia.license.SdkLicenseViolationException;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.List;

import norsavia.core.UrlUtils;

@PublicAPI
public final class DnsChecker {

    private final DnsCheckerImpl impl;

    /**
     * Constructor.
     *
     * @throws SdkLicenseViolationException if license limits have been exceeded
     */
    public DnsChecker() throws SdkLicenseViolationException {
        // The license is checked inside the DnsCheckerImpl constructor, which is where
        // SdkLicenseViolationException comes from.
        impl = new DnsCheckerImpl();
    }

    /**
     * Checks credibility of URL.
     *
     * @param url URL that will be checked
     * @return result of check as <code>DnsCheckResult</code>
     * @throws MalformedURLException if URL is not valid
     * @throws UnknownHostException if specified host does not exist
     */
    public final DnsCheckResult checkURL(String url) throws MalformedURLException, UnknownHostException {
        URL javaUrl = UrlUtils.parseUrl(url);
        // Gathers the system resolver's addresses plus the IPv6 addresses from native code before
        // the check.
        List<InetAddress> addresses = DnsCheckerImpl.resolveAddresses(javaUrl.getHost());
        return impl.checkAddresses(javaUrl, addresses);
    }

    /**
     * Checks whether any IP address of the specified URL is in the given list.
     *
     * @param url for which IP addresses need to be checked
     * @param trustedIpList trustedIpList for checking
     * @return <code>true</code> if URL contains at least 1 trusted IP or <code>false</code> otherwise
     * @throws MalformedURLException if URL is not valid
     * @throws UnknownHostException if specified host does not exist
     */
    public final boolean checkURL(String url, Collection<String> trustedIpList)
            throws MalformedURLException, UnknownHostException {
        // A purely local comparison with no check call. Entries must match the getHostAddress text
        // exactly.
        return DnsCheckerImpl.filterTrustedHosts(url, trustedIpList).size() != 0;
    }
}
