package com.dorrarex.components.utils;

/**
 * Observes tracked applications.
 */
public interface AppObserver {
}
