/*
 * Lets a caller set an integer timeout and retry count.
 */
package com.dorrarex.components.interfaces;

public interface Configurable {
    void setTimeout(int timeout);

    void setRetryCount(int retryCount);
}
