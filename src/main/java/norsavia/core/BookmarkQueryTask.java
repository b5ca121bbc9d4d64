package norsavia.core;

import android.content.Context;
import android.database.Cursor;

import com.dorrarex.components.io.IoUtils;

/**
 * Probes whether the provider exposes a "bookmark" column, for BookmarkObserver's 3-second check.
 */
final class BookmarkQueryTask implements Runnable {
    private Context context;
    private Endpoint source;
    private BookmarkObserver observer;
    private SearchState result;

    BookmarkQueryTask(BookmarkObserver observer, Context context, Endpoint source, SearchState result) {
        this.observer = observer;
        this.context = context;
        this.source = source;
        this.result = result;
    }

    @Override
    public final void run() {
        Cursor cursor = null;

        try {
            cursor = this.context.getContentResolver().query(this.source.uri, this.observer.bookmarkColumns, (String)null, (String[])null, (String)null);
            // Signals as soon as the query returns, before the cursor is inspected, so the waiting
            // thread is not held for 3 seconds.
            synchronized(this.observer.lock) {
                this.result.finished = false;
                this.observer.lock.notify();
            }

            // found becomes true only when a row exists and the column is present. An empty table
            // or any exception leaves it false.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("bookmark") != -1) {
                this.result.found = true;
            }
        } catch (Exception e) {
        } finally {
            IoUtils.close(cursor);
        }

    }
}
