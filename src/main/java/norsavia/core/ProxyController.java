/*
 * Starts and stops one ProxyWorker thread at a time. Both operations are synchronized, and the
 * same cached thread pool is handed to every worker across restarts.
 */
package norsavia.core;

import com.dorrarex.components.webfilter.ProxySettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProxyController {
    private final ProxySettings settings;
    private final ExecutorService executor;
    private ProxyWorker worker;

    ProxyController(ProxySettings proxySettings) {
        this.settings = proxySettings;
        this.executor = Executors.newCachedThreadPool();
    }

    public final synchronized void start() {
        // A worker that has died is replaced, while a live one is left running.
        if (!this.isRunning()) {
            this.worker = new ProxyWorker(this.settings, this.executor);
            this.worker.start();
        }
    }

    public final boolean isRunning() {
        // Not synchronized, so it can briefly see a stale worker while start or stop runs.
        return this.worker != null && this.worker.isAlive();
    }

    public final synchronized void stop() {
        if (this.isRunning()) {
            this.worker.shutdown();
            // Cleared so that a later start creates a new worker.
            this.worker = null;
        }
    }
}
