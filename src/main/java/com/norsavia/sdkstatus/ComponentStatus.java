package com.norsavia.sdkstatus;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public enum ComponentStatus {
    OK,
    Off,
    InsufficientPermission,
    AvBasesCorrupted,
    SocketListeningError
}
