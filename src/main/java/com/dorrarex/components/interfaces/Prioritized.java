/*
 * Reports whether an object is the primary one.
 */
package com.dorrarex.components.interfaces;

public interface Prioritized {
    boolean isPrimary();
}
