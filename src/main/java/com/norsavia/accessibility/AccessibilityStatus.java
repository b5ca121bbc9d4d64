package com.norsavia.accessibility;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * State of antivirus accessibility services
 */
@PublicAPI
public enum AccessibilityStatus {
    /**
     * Service is not enabled in system settings
     */
    PermissionNotGranted,
    /**
     * Service is enabled in system settings, but is not started yet
     */
    PermissionGrantedButServiceNotEnabled,
    /**
     * Service is started and working normally
     */
    ServiceEnabled
}
