package com.norsavia.shared;

import android.annotation.SuppressLint;

import java.io.File;

public class DirectoryLibraryLoader implements NativeLibrariesManager {

    private final String directory;

    public DirectoryLibraryLoader(String directory) {
        // Appends a trailing separator so the concatenation in loadLibrary forms a valid path.
        // getLibraryPath returns the path with the separator.
        if (!directory.endsWith(File.separator))
            directory += File.separator;

        this.directory = directory;
    }

    @Override
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    public void loadLibrary(String library) {
        // mapLibraryName adds the platform prefix and suffix, so "app_services" becomes
        // "libapp_services.so" on Android.
        System.load(directory + System.mapLibraryName(library));
    }

    @Override
    public String getLibraryPath() {
        return directory;
    }

}
