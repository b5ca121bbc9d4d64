package com.dorrarex.perftools;

/**
 * A profiler that PerformanceConfigurator switches on and off.
 */
public interface PerformanceCounter {

    void startProfiler();

    void stopProfiler();
}
