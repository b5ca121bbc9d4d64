package com.norsavia.updater;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.IOException;

import norsavia.core.ServiceDescriptor;

/**
 * Transport interface for a custom protocol of checking updates. See {@link HttpTransport}.
 */
@PublicAPI
public interface UpdateTransport {
    /**
     * Opens a connection to the given address.
     *
     * @param url Url specified inside a updater config.
     * @return Service descriptor for the connection.
     * @throws IOException Could be thrown with any connection error.
     */
    ServiceDescriptor openConnection(String url) throws IOException;
}
