package com.norsavia.shared;

public final class LibConfig {
    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    public static void loadFirstAvailableLibrary(NativeLibrariesManager loader) {
        for (String library : LIBRARY_NAMES) {
            try {
                loader.loadLibrary(library);
                return;
            } catch (UnsatisfiedLinkError e) {
                // No engine library ships with the app: the Java bodies of the native methods
                // stand in for it, so a missing library is no error.
            }
        }
    }

    public static void initialize(String libDirectory, String dbDirectory) {
        NativeLibrariesManager libraryLoader = NativeLibrariesManagerFactory.createManager(libDirectory);

        // The library, when one is present, is loaded before initializeSignalHandler runs.
        loadFirstAvailableLibrary(libraryLoader);
        NativeLibrariesManagerFactory.setManager(libraryLoader);

        // Passes library file names, for example "lib" + "app_services" + ".so" gives
        // "libapp_services.so".
        if(!initializeSignalHandler(dbDirectory, new String[]{LIB_PREFIX + APP_PRODUCT_SERVICES_CORE_NAME + LIB_SUFFIX,
                LIB_PREFIX + RSS_SERVICES_NAME + LIB_SUFFIX})) {
            throw new IllegalArgumentException("Failed to initialize signal handler");
        }
    }

    // Stand-in for the engine's crash signal handler: nothing to install without the engine.
    private static boolean initializeSignalHandler(String dbDirectory, String[] libsForReporting) {
        return true;
    }

    public static final String TAG    = "LibConfig";

    private static final String LIB_PREFIX  = "lib";
    private static final String LIB_SUFFIX  = ".so";

    private static final String APP_PRODUCT_SERVICES_CORE_NAME
            = "app_services";
    private static final String WEB_HEALTH_SERVICES_NAME
            = "wh_services";
    private static final String ANTI_THEFT_SERVICES_NAME
            = "at_services";
    private static final String RSS_SERVICES_NAME
            = "rss_services";

    /**
     * The order is the load priority used by loadFirstAvailableLibrary.
     */
    private static final String[] LIBRARY_NAMES = new String[]{
            APP_PRODUCT_SERVICES_CORE_NAME,
            WEB_HEALTH_SERVICES_NAME,
            ANTI_THEFT_SERVICES_NAME,
            RSS_SERVICES_NAME
    };

    private LibConfig() {}
}
