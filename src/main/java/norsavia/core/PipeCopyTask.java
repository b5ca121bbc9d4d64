/*
 * Copies an input stream into a Pipe's file on whatever thread runs it, and stores any IOException
 * in the inherited error field instead of throwing.
 */
package norsavia.core;

import com.dorrarex.components.utils.SharedUtils;
import com.norsavia.pipes.Pipe;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PipeCopyTask extends AsyncIoTask {
    private Pipe pipe;
    private InputStream input;

    public PipeCopyTask(Pipe pipe, InputStream inputStream) {
        super();
        this.pipe = pipe;
        this.input = inputStream;
    }

    @Override
    public final void run() {
        try {
            Pipe pipe = this.pipe;
            InputStream input = this.input;
            FileOutputStream output = null;
            try {
                // If opening the file fails, output stays null and only the input is closed.
                output = new FileOutputStream(pipe.file);
                SharedUtils.copyStream(input, output);
            } finally {
                input.close();
                if(output != null) {
                    output.flush();
                    output.close();
                }
            }
        } catch(IOException e) {
            // Failures from opening, copying or closing all land here, so run returns normally.
            super.error = e;
        }
    }
}
