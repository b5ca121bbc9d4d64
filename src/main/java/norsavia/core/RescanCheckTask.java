/*
 * Rechecks the session after a debounced media event and brings the started state back in line.
 */
package norsavia.core;

final class RescanCheckTask implements Runnable {
    private RescanTask task;

    RescanCheckTask(RescanTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        // When media was available, it is marked unavailable and 5 is sent; state is refreshed
        // only when the reply has its flag set and its second boolean is true.
        if(this.task.monitor.mediaAvailable.compareAndSet(true, false)) {
            RtpMonitorSession session = this.task.monitor.getScanSession();
            ValueStream stream = session.rtpMonitor.getChannel();
            stream.write(5);
            ValueReader reader = stream.getReader();
            boolean changed = false;
            if(reader.readBoolean()) {
                changed = reader.readBoolean();
            }

            if(changed) {
                this.task.monitor.updateState();
            }
        }

        // Media is marked available again on both paths, and updateState can then restart the
        // session.
        if(this.task.monitor.mediaAvailable.compareAndSet(false, true)) {
            this.task.monitor.updateState();
        }
    }
}
