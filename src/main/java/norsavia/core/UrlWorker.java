package norsavia.core;

import com.dorrarex.components.urlfilter.DetectionMethod;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Stack;

final class UrlWorker implements Runnable {
    private UrlDetector detector;
    /**
     * Parallel stacks: entries at the same depth belong together. Both are changed only under
     * lock.
     */
    private final Stack<String> pendingUrls;
    private final Stack<Endpoint> pendingContexts;
    private final Object lock;

    UrlWorker(UrlDetector detector) {
        this.detector = detector;
        pendingUrls = new Stack<>();
        pendingContexts = new Stack<>();
        lock = new Object();
    }

    @Override
    public final void run() {
        try {
            final Event event;
            final Endpoint endpoint;
            synchronized (lock) {
                // LIFO order: when runs pile up, the newest URL is handled first. Each run expects
                // a matching earlier enqueue.
                event = new Event(pendingUrls.pop());
                endpoint = pendingContexts.pop();
            }
            // Expired entries are removed before processing. The URL is remembered only after
            // processing completes.
            detector.engine.removeExpired();
            detector.engine.processAccess(event, DetectionMethod.Accessibility, endpoint, null);
            detector.engine.rememberUrl(event.toString());
        } catch (final URISyntaxException | MalformedURLException ignore) {}
    }

    final boolean enqueue(final String url, final Endpoint endpoint) {
        synchronized (lock) {
            final boolean first = pendingUrls.add(url);
            final boolean second = pendingContexts.add(endpoint);
            // Stack.add always returns true, so this returns true.
            return first && second;
        }
    }
}
