package norsavia.core;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Deletes one file or empty folder and tells the media store that it is gone.
 */
final class FileRemover {
    private FileRemover() {
    }

    static boolean removeFile(Context context, File file) {
        if (!file.delete() && file.exists()) {
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }
}
