package com.norsavia.license;

import android.content.Context;

/**
 * Holds the single {@link BaseSdkLicense} instance.
 */
public final class LicenseManager {
    private static volatile BaseSdkLicense instance;

    private LicenseManager() {
    }

    /**
     * Clears the internal {@link BaseSdkLicense} instance.
     */
    private static void clearInstance() {
        instance = null;
    }

    /**
     * Returns the {@link BaseSdkLicense} instance.
     * @return The instance of {@link BaseSdkLicense}.
     * @throws IllegalStateException if {@link #initialize} was not called.
     */
    public static BaseSdkLicense getInstance() {
        BaseSdkLicense current = instance;
        if (current == null) {
            throw new IllegalStateException("Init was not called");
        } else {
            return current;
        }
    }

    /**
     * Creates and initializes the license implementation once.
     * @param context Android application context.
     * @param licenseSettings See {@link LicenseSettings}.
     * @param environment See {@link LicenseEnvironment}.
     */
    public static synchronized void initialize(Context context, LicenseSettings licenseSettings, LicenseEnvironment environment) {
        if (instance == null) {
            try {
                BaseSdkLicense license = ((LicenseImplCreator) Class.forName("com.norsavia.license.LicenseImplCreator").newInstance()).createLicenseImpl();
                license.initialize(context);
                license.initializeWithSettings(licenseSettings, environment);
                instance = license;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (ClassNotFoundException e) {
                throw new AssertionError("Cannot initialize license");
            }
        }
    }

}
