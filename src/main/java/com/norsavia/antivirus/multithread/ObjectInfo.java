package com.norsavia.antivirus.multithread;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * The object a multithreaded scan is working on.
 */
@PublicAPI
public interface ObjectInfo {

    String getFileFullPath();

    String getObjectName();

    String getPackageName();

    int getThreadId();

    void release();
}
