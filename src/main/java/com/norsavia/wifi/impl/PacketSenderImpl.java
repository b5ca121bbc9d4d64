package com.norsavia.wifi.impl;

import com.evvania.ksn.locator.ServiceLocator;

import java.io.IOException;

import norsavia.core.ReputationGateway;

/**
 * Passes a packet's five arrays unchanged to native code, together with the native handle of the
 * ServiceLocator instance. Array positions are the wire contract.
 */
public class PacketSenderImpl implements ReputationGateway {

    private native ReputationRequestResult sendRequest(long nativeLocator,
                                                       boolean[] booleans,
                                                       int[] ints,
                                                       long[] longs,
                                                       String[] strings,
                                                       byte[][] bytes);

    @Override
    public final ReputationRequestResult requestReputation(ReputationRequestPacket packet)
            throws IOException {

        ServiceLocator locator = ServiceLocator.getInstance();

        ReputationRequestResult result = sendRequest(locator.nativeHandle,
                packet.getBooleanData(), packet.getIntData(), packet.getLongData(), packet.getStringData(), packet.getByteData());

        return result;
    }

    private native boolean sendStatistics(long nativeLocator,
                                          boolean[] booleans,
                                          int[] ints,
                                          long[] longs,
                                          String[] strings,
                                          byte[][] bytes);

    @Override
    public final boolean submitStat(StatPacket packet) {
        ServiceLocator locator = ServiceLocator.getInstance();

        // Returns the native outcome directly; nothing here retries.
        return sendStatistics(
                locator.nativeHandle,
                packet.getBooleanData(),
                packet.getIntData(),
                packet.getLongData(),
                packet.getStringData(),
                packet.getByteData());
    }
}
