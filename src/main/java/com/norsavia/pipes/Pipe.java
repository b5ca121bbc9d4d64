package com.norsavia.pipes;

import java.io.File;
import java.io.IOException;

public class Pipe {
    static {
        Pipe.class.getSimpleName();
    }
    public final File file;

    private native boolean mkfifo(String name);

    public Pipe(String name) throws IOException {
        this.file = new File(name);
        // A false result from mkfifo becomes an IOException, so no Pipe is returned.
        if (!mkfifo(name)) {
            throw new IOException("Pipe error");
        }
    }
}
