package com.norsavia.certificatechecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public enum CertificateCheckVerdict {
    Unknown,
    Untrusted,
    Trusted
}
