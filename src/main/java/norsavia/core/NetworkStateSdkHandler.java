package norsavia.core;

import com.norsavia.NetworkStateNotifierProvider;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.impl.NetworkStateNotifier;

import kaspersky.com.annotations.SdkHandler;

/**
 * Declares this class as the NetworkStateProvider behind NetworkStateNotifierProvider. The
 * notifier is fetched from the SDK singleton on every call.
 */
@SdkHandler(baseInterface = NetworkStateProvider.class, classToInject = NetworkStateNotifierProvider.class)
public final class NetworkStateSdkHandler implements NetworkStateProvider {

    @Override
    public final NetworkStateNotifier getNotifier() {
        return NorsaViaImpl.getInstance2().getNetworkStateNotifier();
    }
}
