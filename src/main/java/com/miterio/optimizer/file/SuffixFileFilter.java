package com.miterio.optimizer.file;

import java.io.File;
import java.io.FileFilter;

/**
 * Accept only directories and Files with specified filter
 */
public final class SuffixFileFilter implements FileFilter{

    /**
     * Passed as regionMatches' ignoreCase argument, so true makes matching ignore case.
     */
    private static final boolean CASE_SENSITIVE = true;
    private final String[] suffixes;


    public SuffixFileFilter(String suffix) {
        this(new String[]{suffix});
    }

    public SuffixFileFilter(String[] suffixes) {
        this.suffixes = suffixes;
    }

    /**
     * Checks to see if the file ends with the given suffix.
     *
     * @param file the File to check
     * @return true if the file is a directory or the filename ends with one of our suffixes
     */
    @Override
    public boolean accept(final File file) {

        String name = file.getName();
        if(file.isFile()) {
            for (String suffix : suffixes) {
                if (checkEndsWith(name, suffix)) {
                    return true;
                }
            }
        }

        // Directories are accepted whatever their name. Anything that is neither a file nor a
        // directory, including a missing path, is rejected.
        if(file.isDirectory()){
            return true;
        }

        return false;
    }

    /**
     * Check the name ends with the suffix, ignoring case
     * @param name Name of the file
     * @param suffix the extension of the file type
     * @return true, if the name ends with suffix; else false.
     */
    private boolean checkEndsWith(String name, String suffix) {
        int suffixLength = suffix.length();
        // When the suffix is longer than the name, the offset is negative and regionMatches
        // returns false. An empty suffix matches every file.
        return name.regionMatches(CASE_SENSITIVE, name.length()
                - suffixLength, suffix, 0, suffixLength);
    }

}
