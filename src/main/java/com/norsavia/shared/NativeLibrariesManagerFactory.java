package com.norsavia.shared;

import android.text.TextUtils;

public abstract class NativeLibrariesManagerFactory {

    private static NativeLibrariesManager manager;

    public static void setManager(final NativeLibrariesManager manager) {
        NativeLibrariesManagerFactory.manager = manager;
    }

    /**
     * An empty or null path picks the system loader; any other path loads from that directory. The
     * new manager is not stored here.
     */
    public static NativeLibrariesManager createManager(final String libPath) {
        if (TextUtils.isEmpty(libPath)) {
            return new SystemLibraryLoader();
        }
        else {
            return new DirectoryLibraryLoader(libPath);
        }
    }

    /**
     * Throws until setManager has stored a non-null manager.
     */
    public static NativeLibrariesManager getManager() {
        if (manager == null) {
            throw new RuntimeException("NativeLibrariesManagerFactory was not called");
        }
        return manager;
    }

}
