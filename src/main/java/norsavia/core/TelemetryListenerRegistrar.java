/*
 * Declares one method for registering a TelemetryListener with an implementation.
 */
package norsavia.core;

import com.norsavia.internal.antivirus.TelemetryListener;

public interface TelemetryListenerRegistrar {
    void registerListener(TelemetryListener listener);
}
