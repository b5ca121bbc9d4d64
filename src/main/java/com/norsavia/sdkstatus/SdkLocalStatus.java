package com.norsavia.sdkstatus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * The state of the SDK's components on this device.
 */
@PublicAPI
public interface SdkLocalStatus {

    ComponentStatus getAvEngineStatus();

    ComponentStatus getTaskReputationStatus();

    ComponentStatus getWebfilterStatus();

    void setObserver(SdkLocalStatusObserver observer);
}
