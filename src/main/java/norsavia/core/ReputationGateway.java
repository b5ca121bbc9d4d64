/*
 * Contract for sending reputation queries, which may throw IOException, and for submitting stat
 * packets, which report success as a boolean.
 */
package norsavia.core;

import com.norsavia.wifi.impl.ReputationRequestPacket;
import com.norsavia.wifi.impl.ReputationRequestResult;
import com.norsavia.wifi.impl.StatPacket;

import java.io.IOException;

public interface ReputationGateway {
    ReputationRequestResult sendReputationRequest(ReputationRequestPacket reputationRequestPacket) throws IOException;

    boolean submitStat(StatPacket statPacket);
}
