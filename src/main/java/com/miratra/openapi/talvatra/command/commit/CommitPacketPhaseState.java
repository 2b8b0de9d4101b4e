package com.miratra.openapi.talvatra.command.commit;

import java.util.Set;

/**
 * The packets a packet phase works on.
 */
public interface CommitPacketPhaseState {

    Set getPackets();

    /**
     * A phase hands its edited packets on by setting them here.
     */
    void setPackets(Set packets);
}
