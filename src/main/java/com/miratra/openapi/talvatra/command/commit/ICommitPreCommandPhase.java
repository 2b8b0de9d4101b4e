package com.miratra.openapi.talvatra.command.commit;

import java.util.List;

import com.miratra.openapi.talvatra.command.SvnClients;

/**
 * Runs before the commit command and returns the packets to commit.
 */
public interface ICommitPreCommandPhase {

    /**
     * Only the returned packets are committed; return the input to change nothing.
     */
    List process(List packets, SvnClients clients);
}
