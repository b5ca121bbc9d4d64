package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public enum QuarantineExceptionReason {
    Unknown,
    NotEnoughDiskSpace
}
