/*
 * Reputation request built from the base packet layout alone, with no fields added.
 */
package com.norsavia.wifi.impl;

import norsavia.core.WifiDataProvider;

public final class ReputationRequestPacket extends BasePacket {

    private static final long serialVersionUID = 1L;

    ReputationRequestPacket() {
    }

    public ReputationRequestPacket(WifiDataProvider wifiDataProvider) {
        super(wifiDataProvider);
    }

}
