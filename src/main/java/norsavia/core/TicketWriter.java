package norsavia.core;

import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a ticket's bytes to a file, replacing what was there.
 */
final class TicketWriter {
    private TicketWriter() {
    }

    static boolean writeToFile(Ticket ticket, String path) {
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            out.write(ticket.toBytes());
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }
}
