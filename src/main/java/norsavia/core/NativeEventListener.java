package norsavia.core;

import com.dorrarex.components.utils.StringUtils2;
import com.norsavia.antivirus.MonitorState;
import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.impl.VerdictType;

/**
 * Reads fields in the exact order the native side writes them, so reordering any read shifts every
 * later field.
 */
final class NativeEventListener implements Dispatcher {
    MonitorCallback listener;

    @Override
    public final void dispatch(ValueReader reader, ValueWriter writer) {
        // Every event starts with the code, the state, the path and the display name. An empty
        // display name falls back to the path.
        int eventCode = reader.readInt();
        int monitorState = reader.readInt();
        String filePath = reader.readString();
        String displayName = reader.readString();

        if (StringUtils2.isEmpty(displayName)) {
            displayName = filePath;
        }

        switch (eventCode) {
            // A verdict carries five more fields. They are read even with no listener, so the
            // whole payload is always consumed.
            case 1:
                String threatName = reader.readString();
                String threatType = reader.readString();
                SeverityLevel severityLevel = SeverityLevels.fromCode(reader.readInt());
                VerdictType verdictType = VerdictType.fromInt(reader.readInt());
                boolean probably = reader.readBoolean();
                ScanThreatInfo threatInfo = new ScanThreatInfo(threatName, threatType, displayName, filePath, verdictType, severityLevel, probably);
                if (listener != null) {
                    listener.onVerdict(threatInfo);
                }
                break;
            // State change: 1 means Started and 2 means Stopped. Other states, and any other event
            // code, are ignored.
            case 2:
                if (listener != null) {
                    switch (monitorState) {
                        case 1:
                            listener.onMonitorStateChanged(MonitorState.Started);
                            break;
                        case 2:
                            listener.onMonitorStateChanged(MonitorState.Stopped);
                            break;
                    }
                }
                break;
        }
    }
}
