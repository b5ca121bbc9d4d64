/*
 * Plain holder for a saved Wi-Fi configuration's allowed-algorithm BitSets and its enterprise EAP
 * and phase-2 method codes.
 */
package norsavia.core;

import java.util.BitSet;

public final class WifiSecurityConfig {
    public BitSet authAlgorithms;
    public BitSet groupCiphers;
    public BitSet keyManagement;
    public BitSet pairwiseCiphers;
    public BitSet protocols;
    public int eapMethod;
    public int phase2Method;
}
