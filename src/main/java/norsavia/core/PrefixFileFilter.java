package norsavia.core;

import java.io.File;
import java.io.FileFilter;

/**
 * Matches by prefix on the file name only, not the path, case-sensitively.
 */
final class PrefixFileFilter implements FileFilter {
    private String prefix;

    PrefixFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File file) {
        return file.getName().startsWith(this.prefix);
    }
}
