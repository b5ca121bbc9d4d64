package com.dorrarex.components.cloudinfo;

/**
 * Time of the cloud reputation data the engine last received. Stand-in for the engine call: this
 * engine has no cloud connection, so the time is 0 (none received).
 */
public final class CloudInfoService {

    public static long getCloudInfoTime(long nativeHandle) {
        return 0;
    }
}
