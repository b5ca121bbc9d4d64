package com.miterio.optimizer.client;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The system media scanner for the tests: each scanned path is reported done at once, with no
 * media-store entry.
 */
@Implements(MediaScannerConnection.class)
public class CompletingMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            if (callback != null) {
                callback.onScanCompleted(path, null);
            }
        }
    }
}
