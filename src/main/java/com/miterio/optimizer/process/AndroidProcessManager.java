/*
 * Runs an external command through ProcessBuilder, with its error output merged into its normal
 * output. process returns all output as one newline-joined string, or null if the command can't
 * start. processPerLine returns one string per line, or an empty list on failure. Both methods are
 * synchronized, so one instance runs only one command at a time.
 */
package com.miterio.optimizer.process;

import com.miterio.optimizer.utils.InternalLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class for running Terminal commands
 */

public final class AndroidProcessManager {

    /**
     * Runs the supplied terminal command
     *
     * @param cmd terminal command and its arguments
     * @return response to the executed command
     */
    public synchronized String process(List<String> cmd) {
        ProcessBuilder builder = new ProcessBuilder(cmd);
        // Because the streams are merged, the error stream reads empty and all text arrives on the
        // input stream.
        builder.redirectErrorStream(true);
        final Process process;
        try {
            process = builder.start();
            // Read to end of stream before the output is read; with merged streams this returns an
            // empty string.
            final String error = manageInputOrErrorStream(process.getErrorStream());
            final String output = manageInputOrErrorStream(process.getInputStream());
            InternalLogger.debug("Error: ", error);
            InternalLogger.debug("Console response:", output);
            // The process is destroyed only after its whole output has been read.
            process.destroy();
            return output;
        } catch (IOException e) {
            InternalLogger.debug(e.getLocalizedMessage(), e.toString());
            // Callers of process must handle null when the command fails to start.
            return null;
        }
    }

    public synchronized List<String> processPerLine(List<String> cmd) {
        ProcessBuilder builder = new ProcessBuilder(cmd);
        builder.redirectErrorStream(true);
        final Process process;
        try {
            process = builder.start();
            final String error = manageInputOrErrorStream(process.getErrorStream());
            final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            List<String> output = new ArrayList<>();
            try {
                while ((line = reader.readLine()) != null) {
                    output.add(line);
                }
            } finally {
                // Runs even if reading fails, so the reader is closed and the process is destroyed
                // in every case.
                reader.close();
                process.destroy();
            }
            InternalLogger.debug("Error: ", error);
            InternalLogger.debug("Console response:", output.toString());
            return output;
        } catch (IOException e) {
            InternalLogger.debug(e.getLocalizedMessage(), e.toString());
            // Unlike process, a failure here gives an empty list, so callers can loop over the
            // result without a null check.
            return Collections.emptyList();
        }
    }

    /**
     * Reads to end of stream and appends a newline after each line. On an IOException, it returns
     * whatever was read before the failure.
     */
    private String manageInputOrErrorStream(final InputStream inputStream) {
        String line;
        final BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        final StringBuilder output = new StringBuilder();
        try {
            while ((line = br.readLine()) != null) {
                output.append(line + "\n");
            }
        } catch (final IOException e) {
            InternalLogger.debug(e.getLocalizedMessage(), e.toString());
        }
        return output.toString();
    }
}
