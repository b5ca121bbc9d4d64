/*
 * Switches a monitoring session on and off in response to storage media events. The constructor
 * starts InitTask, and getScanSession blocks until that task sets ready, so any use of the session
 * may wait for setup. Monitoring should be active exactly when listening and mediaAvailable are
 * both true: updateState writes 1 on the session channel to become active and 2 to become
 * inactive. Media events queue a rescan on a main-looper Handler with a 1.5 s delay, and
 * RescanTask and RescanCheckTask then probe the session and call updateState. Priority, flags and
 * timeout are always stored, but reach the session only while started.
 */
package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.norsavia.shared.MountListener;
import com.norsavia.shared.MountReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

final class MountScanMonitor implements MountListener {
    int scanPriority;
    /**
     * Set when a rescan is queued and cleared when RescanTask runs; while it is set, the
     * matched-action branch in mediaChanged starts no ScanStopTask.
     */
    boolean rescanPending;
    volatile boolean ready;
    private int scanFlags;
    private long timeout;
    boolean started;
    final AtomicBoolean listening;
    MountReceiver mountReceiver;
    /**
     * Starts true, so monitoring can become active as soon as listening is true.
     */
    final AtomicBoolean mediaAvailable;
    private ExecutorService executor;
    final String baseDir;
    final String dataDir;
    final Context context;
    volatile RtpMonitorSession scanSession;
    final Object readyLock;
    private final Handler handler;
    /**
     * Created once, so that removeCallbacks can cancel it by identity.
     */
    private final Runnable rescanRunnable;

    public MountScanMonitor(int scanPriority, int scanMode, String dataDir, String baseDir, Context context, Identifiable scanTracker, Dispatcher dispatcher) throws Exception {
        super();
        this.listening = new AtomicBoolean(false);
        this.mediaAvailable = new AtomicBoolean(true);
        this.readyLock = new Object();
        this.handler = new Handler(Looper.getMainLooper());
        this.rescanRunnable = new RescanTask(this);
        this.baseDir = baseDir;
        this.dataDir = dataDir;
        this.context = context;

        new Thread(new InitTask(this, scanPriority, scanMode, scanTracker, dispatcher)).start();
    }

    private void scheduleRescan() {
        // Removing before posting makes a burst of events produce one rescan, 1500 ms after the
        // last event.
        this.handler.removeCallbacks(this.rescanRunnable);
        this.handler.postDelayed(this.rescanRunnable, 1500);
        this.rescanPending = true;
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            // Unregisters and stops the session when the object is collected, unless stop already
            // ran.
            this.stop();
        } finally {
            super.finalize();
        }
    }

    @Override
    public final void mediaChanged(boolean inserted, Intent intent) {
        if(this.listening.get()) {
            if(!inserted) {
                // A removal drops any queued rescan, marks media unavailable and updates state at
                // once, then queues a new rescan.
                this.handler.removeCallbacks(this.rescanRunnable);
                this.mediaAvailable.set(false);
                this.updateState();
                this.scheduleRescan();
                return;
            }

            // For this one action, ScanStopTask starts only when no rescan is queued, media is
            // present and listening is on; any other insert action queues a rescan.
            if(intent.getAction().equals(StringDecoder.decode(""))) {
                if(!this.rescanPending && this.mediaAvailable.get() && this.listening.get()) {
                    new Thread(new ScanStopTask(this)).start();
                }
            } else {
                this.scheduleRescan();
            }

            return;
        }
    }

    final synchronized void updateState() {
        boolean active = this.listening.get() && this.mediaAvailable.get();

        // Does nothing when started already matches the target, so repeated calls have no effect.
        if(this.started != active) {
            if(active) {
                RtpMonitorSession session = this.getScanSession();
                ValueStream stream = session.rtpMonitor.getChannel();
                stream.write(1);
                ValueReader reader = stream.getReader();
                boolean configured = false;
                // -3 stands for a reply without a status
                int status = -3;
                // readBoolean tells whether a status int follows the reply.
                if(reader.readBoolean()) {
                    status = reader.readInt();
                }

                // Only status 0 applies the stored priority, flags and timeout and marks started;
                // any other status leaves started false, so the next call tries again.
                if(status == 0) {
                    session.setPriority(this.scanPriority);
                    session.setFlags(this.scanFlags);
                    session.setTimestamp(this.timeout);
                    configured = true;
                }

                if(configured) {
                    // A new executor is made on each start, because stop shuts the previous one
                    // down.
                    this.executor = Executors.newSingleThreadExecutor();
                    this.started = true;
                    this.notifyAll();
                }

                return;
            }

            // Writes 2 and reads the reply without checking it; started is cleared whatever the
            // reply says.
            ValueStream stream = this.getScanSession().rtpMonitor.getChannel();
            stream.write(2);
            stream.getReader();
            this.executor.shutdown();
            this.started = false;
        }
    }

    /**
     * Returns at once when ready is already true; otherwise waits on readyLock, and an interrupt
     * re-sets the flag and keeps waiting.
     */
    final RtpMonitorSession getScanSession() {
        if(this.ready) {
            return this.scanSession;
        }

        synchronized(this.readyLock) {
            while(!this.ready) {
                try {
                    this.readyLock.wait();
                } catch(InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            return this.scanSession;
        }
    }

    public final synchronized void setScanFlags(int scanFlags) {
        this.scanFlags = scanFlags;
        // While not started, the value waits in the field until updateState applies it on the next
        // start.
        if(this.started) {
            RtpMonitorSession session = this.getScanSession();
            session.setFlags(scanFlags);
        }
    }

    final boolean awaitStarted() {
        boolean result;
        synchronized(this) {
            // Waits on this object until updateState sets started and calls notifyAll; interrupts
            // are ignored, so the result is always true.
            while(!this.started) {
                try {
                    this.wait();
                } catch(InterruptedException e) {
                }
            }

            result = this.started;
        }

        return result;
    }

    final ExecutorService getExecutor() {
        // Null before the first start and after stop.
        return this.executor == null || this.executor.isShutdown() ? null : this.executor;
    }

    public final synchronized void setScanPriority(int scanPriority) {
        this.scanPriority = scanPriority;
        if(this.started) {
            Helpers.ensureBasesAvailableForMask(scanPriority);
            RtpMonitorSession session = this.getScanSession();
            session.setPriority(scanPriority);
        }
    }

    public final synchronized void setTimeout(long timeout) {
        this.timeout = timeout;
        if(this.started) {
            RtpMonitorSession session = this.getScanSession();
            session.setTimestamp(timeout);
        }
    }

    final void stop() {
        // compareAndSet lets only one caller unregister, so a repeated stop or a later finalize
        // does not unregister twice.
        if(this.listening.compareAndSet(true, false)) {
            synchronized(this) {
                this.mountReceiver.unregisterListener(this);
                this.mountReceiver = null;
            }
        }

        this.updateState();
    }
}
