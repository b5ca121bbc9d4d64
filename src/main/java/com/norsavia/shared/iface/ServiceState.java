package com.norsavia.shared.iface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A piece of state that a {@link ServiceStateStorage} keeps.
 */
public interface ServiceState {

    void load(InputStream is) throws IOException;

    void save(OutputStream os) throws IOException;
}
