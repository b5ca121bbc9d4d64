/*
 * Opens a new DataSink, reporting failure to open as an IOException.
 */
package com.dorrarex.components.interfaces;

import java.io.IOException;

public interface ConnectionFactory {
    DataSink open() throws IOException;
}
