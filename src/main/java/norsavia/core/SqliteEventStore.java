package norsavia.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Stores events in table AGRT, one row per event. All database access happens under this object's
 * lock; exists() only checks the file.
 */
public final class SqliteEventStore implements EventStore {
    private SQLiteDatabase database;
    private final File dbFile;
    private final ResendPolicy policy;

    public SqliteEventStore(File databaseFile, ResendPolicy resendPolicy) {
        this.dbFile = databaseFile;
        this.policy = resendPolicy;
    }

    /**
     * Precondition: the database is open. Clearing the field makes the next openDatabase() reopen
     * the file.
     */
    private void closeDatabase() {
        this.database.close();
        this.database = null;
    }

    /**
     * Callers must hold the lock. Reuses the open handle. A corrupt file is deleted and opened
     * once more, and a second failure propagates.
     */
    private SQLiteDatabase openDatabase() {
        if (this.database != null) {
            return this.database;
        }
        File parent = this.dbFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        try {
            this.database = SQLiteDatabase.openOrCreateDatabase(this.dbFile, null);
        } catch (SQLiteDatabaseCorruptException e) {
            deleteDatabaseFiles(this.dbFile);
            this.database = SQLiteDatabase.openOrCreateDatabase(this.dbFile, null);
        }
        // Version 0 means a fresh file. Schema creation and the version bump share one
        // transaction, so an interrupted setup leaves version 0 and is redone on the next call.
        try {
            if (this.database.getVersion() == 0) {
                this.database.beginTransaction();
                try {
                    this.database.execSQL("CREATE TABLE IF NOT EXISTS AGRT (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "AGRT TEXT, VRSN TEXT, ACPT INTEGER, FMT INTEGER, LST INTEGER, RC INTEGER)");
                    this.database.setVersion(1);
                    this.database.setTransactionSuccessful();
                } finally {
                    this.database.endTransaction();
                }
            }
            return this.database;
        } catch (SQLiteException e) {
            closeDatabase();
            deleteDatabaseFiles(this.dbFile);
            throw e;
        }
    }

    /**
     * Column indexes 0 to 4 follow the projection in queryDue (ID, AGRT, VRSN, ACPT, FMT). LST and
     * RC are passed in because the caller has already read them.
     */
    private static StoredEvent readEntry(Cursor cursor, long timestamp, int retry) {
        long id = cursor.getLong(0);
        String agent = cursor.getString(1);
        String version = cursor.getString(2);
        boolean accepted = cursor.getInt(3) != 0;
        long formatVersion = cursor.getLong(4);
        StoredEvent event = new StoredEvent(id, agent, version, accepted, formatVersion);
        event.lastSentTime = timestamp;
        event.retryCount = retry;
        return event;
    }

    /**
     * Returns true if at least one file was removed.
     */
    private static boolean deleteDatabaseFiles(File dbFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return SQLiteDatabase.deleteDatabase(dbFile);
        }
        if (dbFile == null) {
            throw new IllegalArgumentException("file must not be null");
        }
        // Older platforms: remove the database together with its journal files by hand.
        boolean deleted = dbFile.delete() | false;
        // The non-short-circuit |= makes every delete run even after an earlier one fails.
        deleted |= new File(dbFile.getPath() + "-journal").delete();
        deleted |= new File(dbFile.getPath() + "-shm").delete();
        deleted |= new File(dbFile.getPath() + "-wal").delete();
        File dbDir = dbFile.getParentFile();
        if (dbDir != null) {
            String prefix = dbFile.getName() + "-mj";
            for (File masterJournal : dbDir.listFiles(new PrefixFileFilter(prefix))) {
                deleted |= masterJournal.delete();
            }
        }
        return deleted;
    }

    /**
     * Returns 0 when the table is empty and 1 when any row has never been sent; otherwise it
     * returns the earliest retry time. Example: LST 1000, RC 1 and firstRetryDelay 500 give 1500.
     */
    @Override
    public final long nextScheduledTime() {
        long earliest;
        synchronized (this) {
            SQLiteDatabase database = openDatabase();
            Cursor cursor = database.query("AGRT", new String[]{"LST", "RC"}, null, null, null, null, null);
            earliest = 0;
            try {
                while (cursor.moveToNext()) {
                    int retry = cursor.getInt(1);
                    if (retry == 0) {
                        // an entry that was never sent is due right away
                        earliest = 1;
                    } else {
                        // RC 1 waits firstRetryDelay, and every later retry waits nextRetryDelay.
                        long candidate = cursor.getLong(0) + (retry == 1 ? this.policy.firstRetryDelay : this.policy.nextRetryDelay);
                        if (earliest == 0 || earliest > candidate) {
                            earliest = candidate;
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return earliest;
    }

    /**
     * Rows with RC 0 are always due. Other rows are due once LST plus their delay is at most now.
     * Returns null, not an empty collection, when nothing is due.
     */
    @Override
    public final Collection<StoredEvent> queryDue(long now) {
        Collection<StoredEvent> batch;
        synchronized (this) {
            SQLiteDatabase database = openDatabase();
            Cursor cursor = database.query("AGRT", new String[]{"ID", "AGRT", "VRSN", "ACPT", "FMT", "LST", "RC"},
                    null, null, null, null, null);
            batch = null;
            try {
                while (cursor.moveToNext()) {
                    long lastSent = cursor.getLong(5);
                    int retry = cursor.getInt(6);
                    if (retry == 0) {
                        if (batch == null) {
                            batch = new ArrayList<>();
                        }
                    } else {
                        if ((retry == 1 ? this.policy.firstRetryDelay : this.policy.nextRetryDelay) + lastSent > now) {
                            continue;
                        }
                        if (batch == null) {
                            batch = new ArrayList<>();
                        }
                    }
                    batch.add(readEntry(cursor, lastSent, retry));
                }
            } finally {
                cursor.close();
            }
        }
        return batch;
    }

    /**
     * Only acts on an already open database and never opens one. An empty table closes and deletes
     * the files, so exists() then returns false.
     */
    @Override
    public final synchronized void resetIfEmpty() {
        if (this.database != null) {
            SQLiteStatement stmt = this.database.compileStatement("SELECT COUNT(*) FROM AGRT");
            boolean empty;
            try {
                empty = stmt.simpleQueryForLong() == 0;
            } finally {
                stmt.close();
            }
            if (empty) {
                closeDatabase();
                deleteDatabaseFiles(this.dbFile);
            }
        }
    }

    /**
     * An unknown id deletes nothing.
     */
    @Override
    public final synchronized void deleteEntry(long entryId) {
        SQLiteDatabase database = openDatabase();
        SQLiteStatement stmt = database.compileStatement("DELETE FROM AGRT WHERE ID=?");
        try {
            stmt.bindLong(1, entryId);
            stmt.execute();
        } finally {
            stmt.close();
        }
    }

    /**
     * Only LST and RC are written; the other columns keep their inserted values. An unknown id
     * updates nothing.
     */
    @Override
    public final synchronized void updateEntry(StoredEvent event) {
        SQLiteDatabase database = openDatabase();
        SQLiteStatement stmt = database.compileStatement("UPDATE AGRT SET LST=?,RC=? WHERE ID=?");
        try {
            stmt.bindLong(1, event.lastSentTime);
            stmt.bindLong(2, event.retryCount);
            stmt.bindLong(3, event.id);
            stmt.execute();
        } finally {
            stmt.close();
        }
    }

    @Override
    public final boolean exists() {
        return this.dbFile.exists();
    }

    @Override
    public final synchronized void close() {
        if (this.database != null) {
            closeDatabase();
        }
    }
}
