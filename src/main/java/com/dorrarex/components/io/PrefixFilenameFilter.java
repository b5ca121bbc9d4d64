/*
 * Accepts names that start with a fixed prefix, ignoring the directory; an empty prefix accepts
 * every name.
 */
package com.dorrarex.components.io;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFilenameFilter implements FilenameFilter {

    private final String prefix;

    PrefixFilenameFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith(prefix);
    }
}
