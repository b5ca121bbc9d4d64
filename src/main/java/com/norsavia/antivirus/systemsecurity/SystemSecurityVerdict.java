package com.norsavia.antivirus.systemsecurity;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public enum SystemSecurityVerdict {
    Safe,
    UnSafe
}
