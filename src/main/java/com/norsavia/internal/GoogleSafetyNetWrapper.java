package com.norsavia.internal;

import android.content.pm.PackageInfo;

import com.dorrarex.components.statistics.popularity.GoogleSafetyNetInfo;

/**
 * Asks the platform's app verification (Google Play services' Verify Apps) about a package. Play
 * services are not part of this build, so no verdict is obtained.
 */
public final class GoogleSafetyNetWrapper {
    private static final GoogleSafetyNetWrapper INSTANCE = new GoogleSafetyNetWrapper();

    private GoogleSafetyNetWrapper() {
    }

    public static GoogleSafetyNetWrapper getInstance() {
        return INSTANCE;
    }

    public GoogleSafetyNetInfo verifyApp(PackageInfo packageInfo) {
        return new GoogleSafetyNetInfo(false, false);
    }
}
