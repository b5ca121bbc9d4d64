package com.norsavia.p2p;

import com.evvania.ksn.locator.ServiceLocator;

import norsavia.core.Callback2;
import norsavia.core.WifiCheckCallback;

/**
 * Sends the p2p data.
 */
public final class P2PSender implements Callback2, WifiCheckCallback {
    @Override
    public final void onEvent() {
        // Each event passes the current process-wide native handle from ServiceLocator.
        sendAll(ServiceLocator.getInstance().nativeHandle);
    }

    // Stand-in for the engine's p2p sender: there is no peer network to send to.
    private void sendAll(long handler) {
    }
}
