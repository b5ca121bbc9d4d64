/*
 * Wraps another reputation gateway and holds stat packets back while the device is offline.
 * Reputation requests always go straight to the delegate. A stat submitted while the notifier
 * reports neither Wi-Fi nor mobile connectivity is queued and reported as accepted. When the
 * notifier later calls back with a connected state, the queue is emptied under its lock and each
 * packet is passed to the delegate outside the lock.
 */
package norsavia.core;

import com.dorrarex.components.interfaces.NetworkStateListener;
import com.dorrarex.components.interfaces.NetworkStateNotifierInterface.NetworkState;
import com.norsavia.impl.NetworkStateNotifier;
import com.norsavia.wifi.impl.ReputationRequestPacket;
import com.norsavia.wifi.impl.ReputationRequestResult;
import com.norsavia.wifi.impl.StatPacket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BufferedReputationGateway implements NetworkStateListener, ReputationGateway {
    private final ReputationGateway delegate;
    private final List<StatPacket> pendingStats;
    private final NetworkStateNotifier networkStateNotifier;

    BufferedReputationGateway(ReputationGateway rs, NetworkStateNotifier networkStateNotifier) {
        this.pendingStats = new ArrayList();
        this.delegate = rs;
        this.networkStateNotifier = networkStateNotifier;
        // Registering here is what lets queued stats be flushed on reconnect; without the callback
        // pendingStats would only grow.
        this.networkStateNotifier.addListener(this);
    }

    @Override
    public final ReputationRequestResult sendReputationRequest(ReputationRequestPacket query) throws IOException {
        return this.delegate.sendReputationRequest(query);
    }

    @Override
    public final boolean submitStat(StatPacket stat) {
        NetworkState networkState = this.networkStateNotifier.getNetworkState();
        if (networkState == NetworkState.ConnectedWIFI || networkState == NetworkState.ConnectedMobile) {
            return this.delegate.submitStat(stat);
        }
        // Offline: keep the packet until a connection is available.
        synchronized (this.pendingStats) {
            this.pendingStats.add(stat);
        }
        // A queued packet is reported as accepted before the delegate has seen it; the delegate's
        // own result is returned only when online.
        return true;
    }

    @Override
    public final void onNetworkStateChanged(NetworkState networkState) {
        if (networkState == NetworkState.ConnectedWIFI || networkState == NetworkState.ConnectedMobile) {
            StatPacket[] statCopy;
            synchronized (this.pendingStats) {
                if (this.pendingStats.isEmpty()) {
                    statCopy = null;
                } else {
                    // Copying and clearing inside the lock, then sending outside it, keeps
                    // submitStat from waiting on delegate calls, and a second connected callback
                    // finds the list empty instead of resending.
                    statCopy = this.pendingStats.toArray(new StatPacket[this.pendingStats.size()]);
                    this.pendingStats.clear();
                }
            }
            if (statCopy != null) {
                for (StatPacket stat : statCopy) {
                    // The delegate's result is ignored here, so a packet it rejects during the
                    // flush is not queued again.
                    this.delegate.submitStat(stat);
                }
            }
        }
    }
}
