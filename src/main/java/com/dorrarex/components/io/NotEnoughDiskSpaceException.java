package com.dorrarex.components.io;

import java.io.IOException;

/**
 * Thrown when a folder has too little usable space for a file to be written.
 */
public class NotEnoughDiskSpaceException extends IOException {
    public NotEnoughDiskSpaceException() {
        super("Not enough disk space");
    }
}
