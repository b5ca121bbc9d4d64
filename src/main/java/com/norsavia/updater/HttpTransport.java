/*
 * Implements the public UpdateTransport interface, but openConnection always throws an unchecked
 * RuntimeException instead of returning a descriptor.
 */
package com.norsavia.updater;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.IOException;

import norsavia.core.ServiceDescriptor;

@PublicAPI
public class HttpTransport implements UpdateTransport {
    @Override
    public ServiceDescriptor openConnection(String url) throws IOException {
        throw new RuntimeException("Not implemented");
    }
}
