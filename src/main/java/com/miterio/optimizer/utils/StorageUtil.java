/*
 * Reads the size and modification time of a path, reports the external storage state as a code,
 * and deletes a media file. Deletion first asks the media scanner to scan the path. In the scan
 * callback it removes the content provider entry and then the file, and it broadcasts a scan
 * request when the file is gone.
 */
package com.miterio.optimizer.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.miterio.optimizer.file.model.FileInfo;

import java.io.File;

/**
 * Utility class for Storage operations.
 */
public final class StorageUtil {

    public static final String TAG = StorageUtil.class.getSimpleName();

    private StorageUtil() {
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.length();
        }
        // A missing path yields 0, which looks the same as an existing empty file.
        return 0;
    }

    public static long getFileModifiedTime(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.lastModified();
        }
        // -1 marks a missing path, while lastModified itself returns 0 on an I/O error.
        return -1;
    }

    public static int isStorageAvailable() {
        String externalStorageState = Environment.getExternalStorageState();
        // Returns 1 for mounted read-write, 0 for mounted read-only, and -1 for any other state
        // such as removed or unmounted.
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY) || externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            return externalStorageState.equals(Environment.MEDIA_MOUNTED) ? 1 : 0;
        }
        return -1;
    }

    /**
     * Function to delete file from external storage
     */
    public static void deleteFile(FileInfo fileInfo, final Context context) {
        final File file = new File(fileInfo.getData());
        // Deletion is asynchronous: this method returns at once, and the actual work runs later in
        // onScanCompleted.
        MediaScannerConnection.scanFile(context, new String[]{fileInfo.getData()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override public void onMediaScannerConnected() {

            }

            @Override public void onScanCompleted(String path, Uri uri) {
                // uri is null when the scan produced no media entry for the path. Only the file
                // itself is then removed.
                if (uri != null) {
                    context.getContentResolver().delete(uri, null, null);
                }
                // After deleting, the media scanner is notified so the media database gets updated.
                final boolean deleted = file.delete();
                InternalLogger.debug(TAG, "FileDeleted:" + file + ",status:" + deleted);
                if (deleted) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    context.sendBroadcast(intent);
                }

            }
        });
    }
}
