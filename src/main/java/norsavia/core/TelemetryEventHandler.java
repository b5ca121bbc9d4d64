/*
 * Reads one telemetry record of a type byte, a long value and a status flag, and passes it to the
 * listener; the output is never written.
 */
package norsavia.core;

import com.norsavia.internal.antivirus.TelemetryListener;
import com.norsavia.internal.antivirus.TelemetryType;

/**
 * Dispatcher that processes telemetry events.
 * @hide
 */
public final class TelemetryEventHandler implements Dispatcher {
    private final TelemetryListener listener;

    /**
     * Creates a TelemetryEventHandler with a listener.
     *
     * @param listener the telemetry listener
     */
    public TelemetryEventHandler(TelemetryListener listener) {
        this.listener = listener;
    }

    @Override
    public final void dispatch(ValueReader input, ValueWriter output) {
        // All three fields are read before the range check, so an ignored record is still fully
        // consumed from the input.
        byte typeCode = input.readByte();
        long data = input.readLong();
        boolean status = input.readBoolean();

        TelemetryType[] telemetryType =
                TelemetryType.values();
        // The byte is used as an ordinal; for example, with three constants, code 3 or -1 is
        // dropped without any call.
        if (typeCode >= 0 && typeCode < telemetryType.length) {
            final TelemetryType type = telemetryType[typeCode];
            this.listener.onTelemetryEvent(type, data, status);
        }
    }
}
