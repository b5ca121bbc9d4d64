/*
 * Sets a boolean flag and answers whether a given integer flag is held.
 */
package com.dorrarex.components.interfaces;

public interface FlagHolder {
    void setFlag(boolean flag);

    boolean hasFlag(int flag);
}
