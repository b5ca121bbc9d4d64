package com.norsavia.securestorage.database;

import android.database.sqlite.SQLiteException;

import java.io.Closeable;
import java.io.File;

/**
 * The secure storage's encrypted database, as the fingerprint operations open it to check a
 * password. The encrypting SQLite engine belongs to the native engine, which is not part of this
 * build: this stand-in opens the database file as plain SQLite, so a missing or unreadable file
 * fails as it would, while the password itself is not checked.
 */
public final class SQLiteDatabase implements Closeable {
    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens the database at {@code path}.
     *
     * @throws SQLiteException if the file does not exist or cannot be opened.
     */
    public static SQLiteDatabase openDatabase(String path, String password,
                                              android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags) {
        if (!new File(path).isFile()) {
            throw new SQLiteException("No database at " + path);
        }
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
    }

    @Override
    public void close() {
        this.database.close();
    }
}
