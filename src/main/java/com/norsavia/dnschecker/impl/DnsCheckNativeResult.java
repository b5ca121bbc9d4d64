/*
 * Converts a numeric verdict code and raw address bytes into a DnsCheckVerdict and textual IP
 * addresses.
 */
package com.norsavia.dnschecker.impl;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.dnschecker.DnsCheckVerdict;

import java.net.InetAddress;
import java.net.UnknownHostException;

@NotObfuscated
class DnsCheckNativeResult {

    final DnsCheckVerdict verdict;
    final String[] trustedAddresses;

    // called in native
    @NotObfuscated
    DnsCheckNativeResult(int nativeNumber, byte[][] nativeAdr) throws UnknownHostException {
        // Codes 0 to 3 map to Unknown, Untrusted, Trusted and Partial; any other code throws
        // IllegalArgumentException.
        switch (nativeNumber) {
            case 0:
                verdict = DnsCheckVerdict.Unknown;
                break;
            case 1:
                verdict = DnsCheckVerdict.Untrusted;
                break;
            case 2:
                verdict = DnsCheckVerdict.Trusted;
                break;
            case 3:
                verdict = DnsCheckVerdict.Partial;
                break;
            default:
                throw new IllegalArgumentException("Unknown native verdict code: " + nativeNumber);
        }

        // Each entry must be 4 or 16 bytes long, or getByAddress throws UnknownHostException; the
        // output order follows the input arrays.
        trustedAddresses = new String[nativeAdr.length];
        for (int i = 0; i < nativeAdr.length; ++i) {
            trustedAddresses[i] = InetAddress
                    .getByAddress(nativeAdr[i])
                    .getHostAddress();
        }
    }
}
