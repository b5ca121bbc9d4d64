/*
 * Stores string values under string keys and reports a duration as a long.
 */
package com.dorrarex.components.interfaces;

public interface KeyValueStore {
    void store(String key, String value);

    long getDuration();
}
