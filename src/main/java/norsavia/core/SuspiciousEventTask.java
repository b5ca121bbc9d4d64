package norsavia.core;

import android.content.Context;
import android.content.pm.Signature;

import com.norsavia.antivirus.MonitorSuspiciousEventListener;
import com.norsavia.antivirus.SuspiciousThreatType;

/**
 * Reports one suspicious file to the listener during a mount scan session.
 */
final class SuspiciousEventTask implements Runnable {
    private MountScanMonitor session;
    private MonitorSuspiciousEventListener eventListener;
    private AntivirusImpl owner;
    private SuspiciousThreatType threatType;
    private ScanThreatInfo fileInfo;

    SuspiciousEventTask(AntivirusImpl owner, MountScanMonitor session, ScanThreatInfo fileInfo, MonitorSuspiciousEventListener eventListener, SuspiciousThreatType threatType) {
        this.owner = owner;
        this.session = session;
        this.fileInfo = fileInfo;
        this.eventListener = eventListener;
        this.threatType = threatType;
    }

    @Override
    public final void run() {
        String startPath = fileInfo.getFileFullPath();
        ValueStream startMessage = session.getScanSession().rtpMonitor.getChannel();
        // Code 9 before the check and code 10 after are both sent with the path, even when the
        // event is not reported.
        startMessage.write(9);
        startMessage.write(startPath);
        startMessage.reset();

        Context context = owner.appContext;
        ScanThreatInfo threatInfo = fileInfo;
        Signature[] ownSignatures = owner.signatures;
        Signature[] fileSignatures = SignatureVerifier.loadSignatures(context, threatInfo);
        // Packages signed like the application itself are not reported
        if (fileSignatures == null
            || SignatureVerifier.compareSignatures(ownSignatures, fileSignatures) != 0) {
            eventListener.onMonitorEvent(fileInfo, threatType);
        }

        String stopPath = fileInfo.getFileFullPath();
        ValueStream stopMessage = session.getScanSession().rtpMonitor.getChannel();
        stopMessage.write(10);
        stopMessage.write(stopPath);
        stopMessage.reset();
    }
}
