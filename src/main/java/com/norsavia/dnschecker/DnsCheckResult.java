package com.norsavia.dnschecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.util.ArrayList;
import java.util.List;

@PublicAPI
public final class DnsCheckResult {

    private final DnsCheckVerdict verdict;
    /**
     * Lists are copied on the way in and on the way out, so callers cannot change the stored list.
     * A null list in the constructor throws NullPointerException.
     */
    private final List<String> trustedIpList = new ArrayList<String>();

    public DnsCheckResult(DnsCheckVerdict verdict, List<String> trustedIpList) {
        this.verdict = verdict;
        this.trustedIpList.addAll(trustedIpList);
    }

    /**
     * Returns list of suitable IPs.
     *
     * @return newly allocated list of suitable IPs
     */
    public final List<String> getTrustedIpList() {
        final List<String> ipList = new ArrayList<String>();
        ipList.addAll(trustedIpList);
        return ipList;
    }

    /**
     * Returns check verdict.
     *
     * @return verdict of check
     */
    public final DnsCheckVerdict getVerdict() {
        return verdict;
    }
}
