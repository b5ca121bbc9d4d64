/*
 * Supplies a new FileInputStream over a fixed file on each call; the caller closes it, and a
 * missing file raises an IOException.
 */
package com.dorrarex.components.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileInputSource implements InputSource {

    private final File file;

    public FileInputSource(File file) {
        this.file = file;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }
}
