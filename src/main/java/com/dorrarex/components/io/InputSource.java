/*
 * Abstraction for something that opens an InputStream on demand.
 */
package com.dorrarex.components.io;

import java.io.IOException;
import java.io.InputStream;

public interface InputSource {

    InputStream getInputStream() throws IOException;
}
