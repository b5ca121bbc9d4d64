package norsavia.core;

import com.dorrarex.components.statistics.AgreementManagerNativeImpl;

import java.util.Collection;

/**
 * Sends the stored agreement events to the cloud while the cloud (KSN) agreement is enabled. A
 * send that fails is retried as the retention policy says and dropped after its last retry; the
 * next run is scheduled through the host for the earliest event due.
 */
final class AgreementManager implements AgreementState {
    final State state = new State();
    private final ResendPolicy policy;
    private final EventStore store;
    private final AgreementManagerNativeImpl sender;
    private final AgreementHost host;
    private volatile boolean started;

    AgreementManager(ResendPolicy policy, EventStore store, AgreementManagerNativeImpl sender, AgreementHost host) {
        this.policy = policy;
        this.store = store;
        this.sender = sender;
        this.host = host;
    }

    boolean isStopped() {
        return !this.started;
    }

    synchronized void start() {
        this.started = true;
        scheduleNext();
    }

    @Override
    public synchronized void setKsnEnabled(boolean enabled) {
        this.state.enabled = enabled;
        if (enabled) {
            start();
        } else {
            this.started = false;
        }
    }

    @Override
    public synchronized void onScheduledJob() {
        if (!this.started || !this.state.isEnabled()) {
            return;
        }
        long now = System.currentTimeMillis();
        Collection<StoredEvent> due = this.store.queryDue(now);
        if (due != null) {
            for (StoredEvent event : due) {
                if (this.sender.send(event) || event.retryCount >= this.policy.retryCount) {
                    this.store.deleteEntry(event.id);
                } else {
                    event.retryCount++;
                    event.lastSentTime = now;
                    this.store.updateEntry(event);
                }
            }
        }
        this.store.resetIfEmpty();
        scheduleNext();
    }

    private void scheduleNext() {
        long next = this.store.nextScheduledTime();
        // 0: nothing stored
        if (next > 0) {
            this.host.scheduleNextRun(next, this);
        }
    }

    static final class State {
        volatile boolean enabled;

        boolean isEnabled() {
            return this.enabled;
        }
    }
}
