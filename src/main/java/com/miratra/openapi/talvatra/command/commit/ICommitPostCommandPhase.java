package com.miratra.openapi.talvatra.command.commit;

import java.util.Map;

import com.miratra.openapi.talvatra.command.SvnClients;

/**
 * Runs after the commit command with the committed roots, each mapped to its result.
 */
public interface ICommitPostCommandPhase {

    /**
     * Runs after the commit, so changes made here are not part of it.
     */
    void process(Map results, SvnClients clients);
}
