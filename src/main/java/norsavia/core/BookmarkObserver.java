package norsavia.core;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorrarex.components.urlfilter.DetectionMethod;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Watches a browser history provider, reports each newly added URL and deletes URLs passed back
 * through onUrl.
 */
public class BookmarkObserver extends ContentObserver implements UrlCallback {
    final String[] bookmarkColumns = new String[]{"bookmark"};
    final Object lock = new Object();
    /**
     * Used when the provider has a "bookmark" column. Rows with bookmark = 1 are excluded, so only
     * history rows are deleted.
     */
    private static final String exactUrlSelection = String.format("%s = ? and %s != 1", "url", "bookmark");
    private static final String wwwUrlSelection = String.format("(%s = ? or %s = ?) and %s != 1", "url", "url", "bookmark");
    private static final String urlSelection = String.format("%s = ?", "url");
    private static final String urlOrWwwSelection = String.format("%s = ? or %s = ?", "url", "url");
    private long lastChangeTime = -1L;
    private long lastId = -1L;
    private final Context context;
    private final WebAccessProcessor reporter;
    private final UrlFilterSettings settings;
    private final Endpoint source;
    private final String singleUrlWhere;
    private final String wwwUrlWhere;

    public BookmarkObserver(@NonNull Context context, @NonNull WebAccessProcessor reporter, @NonNull UrlFilterSettings settings, @NonNull Endpoint source) {
        super(null);
        this.context = context;
        this.reporter = reporter;
        this.settings = settings;
        this.source = source;
        // Chooses the delete selection once, from a probe that gives up after 3 seconds. If the
        // probe is not confirmed, the selection without the bookmark filter is used.
        if (this.isBookmarkedWithTimeout(context, source)) {
            this.singleUrlWhere = exactUrlSelection;
            this.wwwUrlWhere = wwwUrlSelection;
        } else {
            this.singleUrlWhere = urlSelection;
            this.wwwUrlWhere = urlOrWwwSelection;
        }

    }

    private Event queryLatestBookmark(Uri uri) throws MalformedURLException, URISyntaxException {
        Cursor cursor = null;

        Event result;
        try {
            long now = System.currentTimeMillis();
            // Returns at most one row, the newest with a date no later than now. Equal dates are
            // ordered by _id.
            cursor = this.context.getContentResolver().query(uri, new String[]{"url", "date", "_id"}, "date <= " + now, (String[])null, "date DESC, _id DESC LIMIT " + 1);
            if (cursor == null) {
                return null;
            }

            long latestDate = -1L;
            String latestUrl = null;
            long latestId = -1L;
            while (cursor.moveToNext()) {
                long date = cursor.getLong(1);
                long id = cursor.getLong(2);
                // skip entries that are not newer than the last reported one
                if (this.lastChangeTime >= date && this.lastChangeTime <= now || this.lastId == id) {
                    continue;
                }
                latestUrl = cursor.getString(0);
                latestDate = date;
                latestId = id;
            }

            if (TextUtils.isEmpty(latestUrl)) {
                return null;
            }

            // Stored before reporting, so the same row is not reported again even if reporting
            // throws.
            this.lastChangeTime = latestDate;
            this.lastId = latestId;
            Event event = new Event(latestUrl);
            // A search-engine redirect such as google.com/url?url=... is reported as its target.
            // Other URLs are reported as they are.
            result = SearchRedirectParser.extractRedirectTarget(event);
            if (result == null) {
                result = event;
            }

            this.reportHistory(result, now, latestDate);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return result;
    }

    /**
     * Tries interrupt and stop first. If stop throws, it falls back to the private stop0 through
     * reflection, and any failure there is ignored.
     */
    private static void stopThread(Thread thread) {
        try {
            thread.interrupt();
            thread.stop();
        } catch (Throwable e) {
            try {
                Method stopMethod = Thread.class.getDeclaredMethod("stop0", Object.class);
                stopMethod.setAccessible(true);
                stopMethod.invoke(thread, new ThreadDeath());
                return;
            } catch (Throwable e1) {
                return;
            }
        }

    }

    // probes the provider for a "bookmark" column on a helper thread, giving up after 3 seconds
    private boolean isBookmarkedWithTimeout(Context context, Endpoint endpoint) {
        // The helper thread clears finished under the lock once its query returns. Finished still
        // true after the wait means the query is stuck.
        SearchState state = new SearchState();
        Thread thread = new Thread(new BookmarkQueryTask(this, context, endpoint, state));

        try {
            thread.setName("SLUG: " + thread.getName());
            state.finished = true;
            thread.start();
            Object monitor = this.lock;
            synchronized(monitor) {
                // Waits at most 3000 ms. The notify from the task can end the wait earlier.
                monitor.wait(3000L);
            }

            if (state.finished) {
                stopThread(thread);
            }
        } catch (InterruptedException e) {
            stopThread(thread);
        }

        return state.found;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.onChange(selfChange, (Uri)null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (!selfChange && this.settings.isEnabled()) {
            Event latest = null;
            try {
                // On API 19+, a change on secondaryUri is looked up in baseUri first. source.uri
                // is queried only when that finds nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && uri != null && uri.equals(Endpoint.secondaryUri)) {
                    latest = this.queryLatestBookmark(Endpoint.baseUri);
                }

                if (latest == null) {
                    this.queryLatestBookmark(this.source.uri);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onUrl(String url) {
        Endpoint endpoint = this.source;
        String www = null;

        try {
            if (new URL(url).getHost().startsWith("www.")) {
                www = url.replaceFirst("www.", "");
            }
        } catch (MalformedURLException e) {
        }

        if (www != null) {
            this.context
                    .getContentResolver()
                    .delete(endpoint.uri, this.wwwUrlWhere, new String[]{url, www});
        } else {
            this.context
                    .getContentResolver()
                    .delete(endpoint.uri, this.singleUrlWhere, new String[]{url});
        }
    }

    protected void reportHistory(final Event event, long now, long date) {
        this.reporter.processAccess(event, DetectionMethod.BrowserHistory, this.source, this);
    }
}
