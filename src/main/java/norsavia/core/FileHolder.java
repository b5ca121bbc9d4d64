/*
 * Mutable wrapper for a single File reference, with Object's default toString.
 */
package norsavia.core;

import java.io.File;

public final class FileHolder {
    public File file;

    @Override
    public final String toString() {
        return super.toString();
    }
}
