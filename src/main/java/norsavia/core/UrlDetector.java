package norsavia.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * @hidden
 */
public final class UrlDetector {
    private final Collection<String> pendingUrls = new ArrayList<>();
    private final UrlWorker worker = new UrlWorker(this);
    private final ExecutorService executor;
    /**
     * Filled by callers. detect checks only the last entry, and optionally the one before it, then
     * clears the list.
     */
    public final List<String> urls = new ArrayList<>();
    final WebAccessProcessor engine;

    public UrlDetector(final WebAccessProcessor engine, final ExecutorService executor) {
        this.engine = engine;
        this.executor = executor;
    }

    public final void reset() {
        urls.clear();
    }

    /**
     * Adds the URL after those already collected; detect checks the last one.
     */
    public final void rememberUrl(@NonNull String url) {
        urls.add(url);
    }

    public final void setUrl(@NonNull String url) {
        urls.clear();
        urls.add(url);
    }

    public final void detect(Endpoint endpoint, boolean addParentUrl) {
        if(urls.isEmpty())
            return;

        pendingUrls.clear();

        // The most recently added URL is the one checked.
        String url = urls.get(urls.size() - 1);

        pendingUrls.add(url);

        // The previous URL is added only if it contains the current one as a substring.
        if(addParentUrl && urls.size() > 1) {
            String parentUrl = urls.get(urls.size() - 2);
            if (parentUrl.contains(url))
                pendingUrls.add(parentUrl);
        }

        // Cleared before dispatch, so the next detect never rechecks these URLs.
        urls.clear();

        for(String e : pendingUrls)
            if(!e.contains("127.0.0.1:") && AccessibilityUtils.isUrl(e)) {
                // Each enqueue is paired with one execute, so each worker run pops exactly one
                // queued URL from the shared worker.
                worker.enqueue(e, endpoint);
                executor.execute(worker);
            }
    }

    public final void reportUrls(@Nullable final AppFilterRule rule, @NonNull final AccessibilityNodeInfo node) {
        if(rule != null) {
            String origin = AccessibilityUtils.getNodeText(node);
            // Passes urls as they stand now. Right after detect the list is empty.
            rule.addRewritten(urls, origin);
        }
    }
}
