package com.norsavia.sdkstatus;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public interface SdkLocalStatusObserver {

    void onLocalStatusChanged();
}
