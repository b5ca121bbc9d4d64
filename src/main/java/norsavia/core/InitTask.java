/*
 * Runs on the thread that the MountScanMonitor constructor starts, and builds the monitor's
 * RtpMonitorSession. It opens the session with the engine's transport and the monitor's data
 * directory, gives every storage path a rule, and registers the watched paths. Only then does it
 * mark the monitor ready. Setting ready and calling notifyAll on readyLock releases threads
 * blocked in getScanSession, so this step has to come after all setup.
 */
package norsavia.core;

import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.utils.Utils;

import java.util.ArrayList;

final class InitTask implements Runnable {
    private MountScanMonitor monitor;
    private int priority;
    private int mode;
    private Identifiable listener;
    private Dispatcher callback;

    InitTask(MountScanMonitor monitor, int priority, int mode, Identifiable listener, Dispatcher dispatcher) {
        super();
        this.monitor = monitor;
        this.priority = priority;
        this.mode = mode;
        this.listener = listener;
        this.callback = dispatcher;
    }

    @Override
    public final void run() {
        TransportFactory transport = NorsaViaImpl.getInstance().engineHandle.transportFactory;
        String dataDir = this.monitor.dataDir;
        RtpMonitorSession session = new RtpMonitorSession();
        session.initialize(transport, dataDir, this.callback, this.listener, this.priority, this.mode);
        // The session is published on the monitor before ready is set, so threads woken later see
        // the configured session.
        this.monitor.scanSession = session;
        if(this.monitor.scanSession == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }

        // Integer.MAX_VALUE is passed as the limit; each returned path gets the same rule value,
        // 2440, as the fixed entries below.
        ArrayList<String> paths = Utils.getStoragePaths(Integer.MAX_VALUE);

        for(int i = 0; i < paths.size(); i++) {
            this.monitor.scanSession.setRule(paths.get(i), 2440);
        }

        this.monitor.scanSession.setRule(StringDecoder.decode(""), 2440);
        this.monitor.scanSession.setRule(StringDecoder.decode(""), 2440);
        this.monitor.scanSession.setPath(this.monitor.baseDir);
        this.monitor.scanSession.setPath(this.monitor.dataDir);
        this.monitor.scanSession.setPath(StringDecoder.decode(""));
        this.monitor.scanSession.setPath(StringDecoder.decode(""));
        this.monitor.scanSession.setPath(StringDecoder.decode(""));
        this.monitor.scanSession.setPath(StringDecoder.decode(""));
        this.monitor.scanSession.setPath(StringDecoder.decode(""));
        // ready is volatile, so getScanSession's lock-free check sees it; notifyAll under
        // readyLock wakes the threads that saw it false and waited.
        this.monitor.ready = true;
        synchronized(this.monitor.readyLock) {
            this.monitor.readyLock.notifyAll();
        }
    }
}
