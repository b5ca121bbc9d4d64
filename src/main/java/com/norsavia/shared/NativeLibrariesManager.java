package com.norsavia.shared;

/**
 * Common contract for the loaders returned by NativeLibrariesManagerFactory.createManager.
 */
public interface NativeLibrariesManager {

    void loadLibrary(final String libName);

    String getLibraryPath();
}
