/*
 * Supplies the network state notifier by fetching it from the SDK implementation singleton on each
 * call.
 */
package norsavia.core;

import com.norsavia.NetworkStateNotifierProvider;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.impl.NetworkStateNotifier;


public final class NetworkStateSdkHandler implements NetworkStateProvider {

    @Override
    public final NetworkStateNotifier getNotifier() {
        return NorsaViaImpl.getInstance().getNetworkStateNotifier();
    }
}
