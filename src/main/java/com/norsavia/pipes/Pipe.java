package com.norsavia.pipes;

import java.io.File;
import java.io.IOException;

public class Pipe {
    public final File file;

    // Stand-in for the engine's mkfifo: the platform call does the same work.
    private boolean mkfifo(String name) {
        try {
            android.system.Os.mkfifo(name, 0600);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public Pipe(String name) throws IOException {
        this.file = new File(name);
        // A false result from mkfifo becomes an IOException, so no Pipe is returned.
        if (!mkfifo(name)) {
            throw new IOException("Pipe error");
        }
    }
}
