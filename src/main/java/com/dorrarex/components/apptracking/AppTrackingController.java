package com.dorrarex.components.apptracking;

import com.dorrarex.components.utils.PackageFilter;

import norsavia.core.PackageSetListener;

/**
 * AppTrackingController API contains interface to control app tracking functionality.
 */
public interface AppTrackingController {
	enum TrackingTechnology { Polling, Accessibility }

	/**
	 * Starts listening
	 */
	void start();

	/**
	 * Sets a new observer
	 */
	void setObserver(PackageFilter observer);

	/**
	 * Sets the package set listener.
	 */
	void setAppListener(PackageSetListener listener);
}
