/*
 * Parses header lines from a stream and keeps each header twice: in a list in arrival order, which
 * writeTo replays, and in a map from exact name to that name's entries. Both collections share the
 * same entry objects, so add appends to both and remove drops a name's entries from each. Name
 * lookups are case-sensitive.
 */
package norsavia.core;

import com.dorrarex.components.io.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpHeaders {
    /**
     * Each list keeps the entries for one name in the order they were added, so the last element
     * is the latest value.
     */
    final Map<String, ArrayList<HeaderEntry>> headersByName = new LinkedHashMap<String, ArrayList<HeaderEntry>>();
    private final List<HeaderEntry> headerList = new ArrayList<HeaderEntry>();
    private static final byte[] CRLF;

    /**
     * Reads lines until IoUtils.readLine returns null.
     */
    HttpHeaders(InputStream inputStream) throws IOException {
        String line;
        while ((line = IoUtils.readLine(inputStream)) != null) {
            int colon = line.indexOf(':');
            // Any line without a colon fails the whole parse with an IOException that has no
            // message.
            if (colon == -1) {
                throw new IOException();
            }
            // The line is split at the first colon, so "Host: a:8080" gives the name "Host" and
            // the value "a:8080".
            this.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
        }
    }

    public final boolean remove(String name) {
        ArrayList<HeaderEntry> entries = this.headersByName.remove(name);
        if (entries != null) {
            Iterator<HeaderEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                HeaderEntry headerEntry = iterator.next();
                // HeaderEntry does not override equals, so this removes the very object held in
                // the map, even when another entry has the same name and value.
                this.headerList.remove(headerEntry);
            }
            return true;
        }
        return false;
    }

    public final void writeTo(OutputStream outputStream) throws IOException {
        Iterator<HeaderEntry> iterator = this.headerList.iterator();
        while (iterator.hasNext()) {
            HeaderEntry headerEntry = iterator.next();
            outputStream.write((headerEntry.name + ": " + headerEntry.value).getBytes(Charset.defaultCharset()));
            outputStream.write(CRLF);
        }
        // The extra CRLF after the last header ends the header block.
        outputStream.write(CRLF);
    }

    public final void add(String name, String value) {
        HeaderEntry headerEntry = new HeaderEntry(name, value);
        this.headerList.add(headerEntry);
        ArrayList<HeaderEntry> entries = this.headersByName.get(name);
        if (entries == null) {
            entries = new ArrayList<>(1);
            this.headersByName.put(name, entries);
        }
        entries.add(headerEntry);
    }

    /**
     * Only exact-case names match.
     */
    final boolean contains(String name) {
        return this.headersByName.get(name) != null;
    }

    static {
        HttpHeaders.class.getSimpleName();
        CRLF = "\r\n".getBytes(Charset.defaultCharset());
    }
}
