package com.dorrarex.components.io;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes an object's content from and to the file ObjectFileIO opens.
 */
public interface StreamProcessor {

    void read(FileInputStream stream) throws IOException;

    void write(FileOutputStream stream) throws IOException;
}
