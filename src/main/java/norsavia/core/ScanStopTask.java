/*
 * Writes 8 on the session channel on a background thread, but only while the monitor reports
 * started.
 */
package norsavia.core;

final class ScanStopTask implements Runnable {
    private MountScanMonitor monitor;

    ScanStopTask(MountScanMonitor mountScanMonitor) {
        super();
        this.monitor = mountScanMonitor;
    }

    @Override
    public final void run() {
        // Holding the monitor lock keeps started from changing between the check and the write.
        synchronized(this.monitor) {
            if(this.monitor.started) {
                RtpMonitorSession session = this.monitor.getScanSession();
                ValueStream stream = session.rtpMonitor.getChannel();
                stream.write(8);
                stream.getReader();
            }
        }
    }
}
