package com.dorrarex.components.certificatechecker;

/**
 * Certificate verdict; the engine sends the ordinal.
 */
public enum Verdict {
    Unknown,
    Untrusted,
    Trusted
}
