package com.norsavia.shared.iface;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.IOException;

/**
 * Keeps the SDK's state between runs; the host may hand in its own.
 */
@PublicAPI
public interface ServiceStateStorage {

    void read(ServiceState state) throws IOException;

    void write(ServiceState state) throws IOException;
}
