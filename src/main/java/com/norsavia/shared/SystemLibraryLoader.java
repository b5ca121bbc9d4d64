package com.norsavia.shared;

public class SystemLibraryLoader implements NativeLibrariesManager {

    @Override
    public void loadLibrary(String library) {
        // Resolved through the platform's library search path, not a fixed directory.
        System.loadLibrary(library);
    }

    @Override
    public String getLibraryPath() {
        // Null because no fixed directory is involved.
        return null;
    }
}
