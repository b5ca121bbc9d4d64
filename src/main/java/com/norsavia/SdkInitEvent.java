package com.norsavia;

public enum SdkInitEvent {
    NativeInited
}
