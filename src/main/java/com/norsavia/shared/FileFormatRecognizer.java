package com.norsavia.shared;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Tells file formats apart by their content.
 */
public final class FileFormatRecognizer {
    private FileFormatRecognizer() {
    }

    /**
     * True when the path names a zip archive that holds an AndroidManifest.xml, whatever its name ends with.
     */
    public static boolean isApk(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        try (ZipFile zip = new ZipFile(path)) {
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (IOException e) {
            return false;
        }
    }
}
