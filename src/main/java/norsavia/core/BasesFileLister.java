/*
 * Lists a directory's entries, and falls back to the bases storage's native scanner when the file
 * system returns nothing. The query written to the scanner's channel is code 4 followed by the
 * absolute path. The reply carries a success flag, a count, and then a type index and a path for
 * each item. Only paths whose on-disk kind matches the reported type are returned.
 */
package norsavia.core;

import com.norsavia.antivirus.impl.BasesStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


public final class BasesFileLister extends FileLister {
    @Override
    public final File[] listFiles(File dir) {
        BasesStorage storage = BasesStorage.getInstance();
        File[] files = dir.listFiles();
        // A null or empty listing, whether from a missing, unreadable or empty directory, triggers
        // the scanner query.
        if (files != null && files.length != 0) {
            return files;
        } else {
            // Nothing listed on disk: ask the bases storage which items belong to this directory
            ValueStream vs = storage.nativeScanner.getChannel();
            vs.write(4);
            vs.write(dir.getAbsolutePath());
            ValueReader vr = vs.getReader();
            // A null reader or a false flag means the scanner gave no answer, so the original null
            // or empty array is returned.
            if (vr != null && vr.readBoolean()) {
                int size = vr.readInt();
                if (size == 0) {
                    return files;
                } else {
                    List<File> compatibleFiles = new ArrayList(size);

                    for(int i = 0; i < size; ++i) {
                        // Each item is read as a type and then a path, in that order. An index
                        // outside the enum's range throws ArrayIndexOutOfBoundsException.
                        BasesStorage.ItemType itemType = BasesStorage.ItemType.values()[vr.readInt()];
                        File file = new File(vr.readString());
                        boolean compatible;
                        switch (itemType) {
                            case File:
                                compatible = file.isFile();
                                break;
                            case Folder:
                                compatible = file.isDirectory();
                                break;
                            default:
                                throw new IllegalStateException("Unsupported item type: " + itemType);
                        }

                        if (compatible) {
                            compatibleFiles.add(file);
                        }
                    }

                    return (File[])compatibleFiles.toArray(new File[compatibleFiles.size()]);
                }
            } else {
                return files;
            }
        }
    }
}
