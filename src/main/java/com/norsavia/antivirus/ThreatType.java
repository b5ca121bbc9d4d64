/*
 * Enumerates threat categories reported for a detected object, with None meaning no threat.
 */
package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Describes threat type.
 */
@PublicAPI
public enum ThreatType {
    None,
    Malware,
    Riskware,
    Adware,
    TrojanBanker,
    UdsMalware,
    UdsPhishing,
}
