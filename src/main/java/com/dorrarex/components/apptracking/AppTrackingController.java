package com.dorrarex.components.apptracking;

import com.dorrarex.components.utils.AppObserver;

import norsavia.core.PackageSetListener;

/**
 * AppTrackingController API contains interface to control app tracking functionality.
 */
public interface AppTrackingController {
	/**
	 * Starts listening
	 */
	void start();

	/**
	 * Sets a new observer
	 */
	void setObserver(AppObserver observer);

	/**
	 * Sets the package set listener.
	 */
	void setAppListener(PackageSetListener listener);
}
