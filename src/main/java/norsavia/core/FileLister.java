/*
 * Lists directory contents. The shared instance is created lazily, once, as the bases-aware
 * subclass, using double-checked locking on a volatile field.
 */
package norsavia.core;

import java.io.File;


public class FileLister {
    private static volatile FileLister instance;

    public static FileLister getInstance() {
        if (instance == null) {
            synchronized(FileLister.class) {
                if (instance == null) {
                    instance = new BasesFileLister();
                }
            }
        }

        return instance;
    }

    public File[] listFiles(File dir) {
        return dir.listFiles();
    }
}
