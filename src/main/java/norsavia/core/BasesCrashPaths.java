/*
 * Pairs a JSON-backed list of string entries with a bases file, both fixed at construction.
 */
package norsavia.core;

import java.io.File;

final class BasesCrashPaths {

    final JsonBackedList<String> entries;

    final File basesFile;

    BasesCrashPaths(JsonBackedList<String> entries, File basesFile) {
        this.entries = entries;
        this.basesFile = basesFile;
    }
}
