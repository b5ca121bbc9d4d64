/*
 * Replaces the file at a path with a ticket's bytes: deletes any old file, creates an empty one,
 * writes while it is marked unreadable, then sets its modified time and marks it readable again.
 * Every exception is swallowed, so callers get no signal of failure.
 */
package norsavia.core;

import java.io.File;

public final class SafeFileWriter {
    private static final String TAG = SafeFileWriter.class.getSimpleName();

    private SafeFileWriter() {
    }

    public static void writeToFile(Ticket ticket, String path) {
        try {
            File fd = new File(path);
            if (fd.exists()) {
                fd.delete();
            }
            fd.createNewFile();
            fd.setReadable(false);
            try {
                com.dorrarex.components.io.FileUtils.writeBytes(ticket.toBytes(), fd);
                fd.setLastModified(System.currentTimeMillis());
            } finally {
                // Runs in finally, so readability is restored even when the write throws.
                fd.setReadable(true);
            }
        } catch (Exception e) {
            return;
        }
    }
}
