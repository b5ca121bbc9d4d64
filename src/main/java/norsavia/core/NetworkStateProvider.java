/*
 * Exposes a NetworkStateNotifier that callers can add network state listeners to.
 */
package norsavia.core;

import com.norsavia.impl.NetworkStateNotifier;

public interface NetworkStateProvider {
    NetworkStateNotifier getNotifier();
}
