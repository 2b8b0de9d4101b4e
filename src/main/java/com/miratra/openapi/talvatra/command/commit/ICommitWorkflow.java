package com.miratra.openapi.talvatra.command.commit;

import java.util.List;
import java.util.Set;

/**
 * The phases of a commit: configuration, the packet phases in wizard order, then the pre and post
 * command phases.
 */
public interface ICommitWorkflow {

    ICommitConfigurationPhase getConfigurationPhase();

    List getPacketPhases();

    /**
     * Runs before the packet phases; the packets it returns are the ones they see.
     */
    Set prepareForPacketPhases(Set packets);

    ICommitPreCommandPhase getPreCommandPhase();

    ICommitPostCommandPhase getPostCommandPhase();
}
