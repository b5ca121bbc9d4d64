/*
 * Lazily creates one process-wide holder of network-state providers and hands out the notifier of
 * the first one. The constructor instantiates ReservedN and registers a single
 * NetworkStateSdkHandler, so getNetworkStateNotifier always delegates to that handler.
 */
package com.norsavia;

import android.support.annotation.NonNull;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.impl.NetworkStateNotifier;

import java.util.ArrayList;
import java.util.List;

import norsavia.core.NetworkStateProvider;
import norsavia.core.NetworkStateSdkHandler;
import norsavia.core.ReservedN;

/**
 * Provides access to the NetworkStateNotifier.
 */
@NotObfuscated
public final class NetworkStateNotifierProvider {
    /**
     * volatile so that the double-checked locking in getInstance publishes the constructed
     * provider list safely.
     */
    private static volatile NetworkStateNotifierProvider sInstance;
    private final List<NetworkStateProvider> providers = new ArrayList<>();

    private NetworkStateNotifierProvider() {
        new ReservedN();
        providers.add(new NetworkStateSdkHandler());
    }

    /**
     * Returns NetworkStateNotifierProvider implementation.
     */
    @NonNull
    public static NetworkStateNotifierProvider getInstance() {
        if (sInstance == null) {
            synchronized (NetworkStateNotifierProvider.class) {
                if (sInstance == null) {
                    sInstance = new NetworkStateNotifierProvider();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns NetworkStateNotifier implementation.
     */
    public final NetworkStateNotifier getNetworkStateNotifier() {
        // Index 0 is the handler added in the constructor, and this class never changes the list
        // afterwards.
        return providers.get(0).getNotifier();
    }
}
