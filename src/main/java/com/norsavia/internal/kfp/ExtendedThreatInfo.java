/*
 * Extends ThreatInfo with two accessors: a byte array from getMD5() and an integer threat id.
 */
package com.norsavia.internal.kfp;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.antivirus.ThreatInfo;

/**
 * Threat info with additional details.
 */
@NotObfuscated
public interface ExtendedThreatInfo extends ThreatInfo {
    byte[] getMD5();

    int getThreatId();
}
