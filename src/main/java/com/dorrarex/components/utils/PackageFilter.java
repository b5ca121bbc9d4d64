package com.dorrarex.components.utils;

/**
 * Tells which packages app tracking reports.
 */
public interface PackageFilter {

    boolean accept(String packageName);
}
