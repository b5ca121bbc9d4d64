/*
 * Something that can be reset and asked whether it is enabled.
 */
package com.dorrarex.components.interfaces;

public interface Resettable {
    void reset();
    boolean isEnabled();
}
