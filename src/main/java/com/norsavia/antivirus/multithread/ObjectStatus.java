package com.norsavia.antivirus.multithread;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Status of an object after scan.
 */
@PublicAPI
public enum ObjectStatus {
    /**
     * Object is successfully scanned.
     */
    Ok,

    /**
     * Object was skipped.
     */
    Skipped,

    /**
     * Object scan was cancelled.
     */
    Canceled,

    /**
     * Access denied for the object.
     */
    AccessDenied,

    /**
     * Object can't be written.
     */
    WriteError,

    /**
     * Unknown error was occurred while scanning the object.
     */
    UnknownError,
}
