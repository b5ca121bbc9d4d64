package norsavia.core;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.norsavia.antispam.CallFilterEventOrigin;

/**
 * A ringing call reaches the monitor as a CallEvent with action 0 (a hidden number as "-2");
 * when the phone goes idle the ringer states kept for those calls are restored.
 */
final class CallStateListener extends PhoneStateListener {
    private final CellMonitor monitor;

    CallStateListener(CellMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            CallEvent event = new CallEvent(monitor.context, CallFilterEventOrigin.PhoneStateListener);
            event.address = phoneNumber == null || phoneNumber.isEmpty() ? "-2" : phoneNumber;
            event.callType = 1;
            event.action = 0;
            monitor.dispatchEvent(event);
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            monitor.flushPendingSmsEvents();
        }
    }
}
