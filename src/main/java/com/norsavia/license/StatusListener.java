/*
 * Single-method callback that receives a state as an int.
 */
package com.norsavia.license;

public interface StatusListener {
    void notifyStatus(int state);
}
