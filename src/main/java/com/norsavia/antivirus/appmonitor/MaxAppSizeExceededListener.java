package com.norsavia.antivirus.appmonitor;

import android.content.pm.ApplicationInfo;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * This interface is used by {@link AppInstallationMonitor}
 * to notify user that installed application size exceeds
 * the configured value.
 */
@PublicAPI
public interface MaxAppSizeExceededListener {
	/**
     * This method is called if the application size exceeds
     * configured value.
     */
	void onMaxAppSizeExceeded(ApplicationInfo info);
}
