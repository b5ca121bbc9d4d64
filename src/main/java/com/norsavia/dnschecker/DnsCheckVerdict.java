package com.norsavia.dnschecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public enum DnsCheckVerdict {
    Unknown,
    Untrusted,
    Trusted,
    Partial,
    CloudUnreachable
}
