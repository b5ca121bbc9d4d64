package norsavia.core;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;

import java.io.File;

/**
 * What the agreement manager takes from its owner: its database, the network state, scheduling
 * and the engine handle.
 */
public interface AgreementHost {
    File getDatabaseFile();

    NetworkStateNotifierInterface getNetworkStateNotifier();

    void scheduleNextRun(long monotonic, AgreementState manager);

    long getStateValue();
}
