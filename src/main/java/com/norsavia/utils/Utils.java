package com.norsavia.utils;

import android.content.Context;

import com.dorrarex.components.io.PathScanner;
import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.File;
import java.util.ArrayList;

import norsavia.core.FileLister;
import norsavia.core.ApplicationMd5Info;
import norsavia.core.NorsaViaBase;

/**
 * Only static helpers. The private constructor prevents instances.
 */
@PublicAPI
public final class Utils {
    private Utils() {
    }

    /**
     * @param context - Application context
     * @return To get the application info
     */
    public static ApplicationInfo getApplicationInfo(Context context) {
        // Returns a new object on each call.
        return new ApplicationMd5Info(context);
    }

    public static File[] getItemsForPath(File current) {
        FileLister fileLister = FileLister.getInstance();
        return fileLister.listFiles(current);
    }

    /**
     * Uses the context held by NorsaViaBase, not one from the caller. The type is passed
     * through to PathScanner unchanged.
     */
    public static ArrayList<String> getStoragePaths(int type) {
        return PathScanner.scan(NorsaViaBase.getInstance().getContext(), type);
    }
}
