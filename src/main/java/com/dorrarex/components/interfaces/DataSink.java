/*
 * A closable destination that writes named byte arrays and reports success as a boolean.
 */
package com.dorrarex.components.interfaces;

public interface DataSink {
    void close();

    boolean write(String name, byte[] data);
}
