package com.miratra.openapi.talvatra.command.update;

import java.util.Map;
import java.util.Set;

import com.miratra.openapi.talvatra.command.SvnClients;

/**
 * The steps around an update: before it, which UpdateEntry items to update; after it, each
 * updated Path with its new revision.
 */
public interface IUpdateWorkflow {

    /**
     * Returns the entries to update; a path dropped here is not updated.
     */
    Set preCommand(Set entries, SvnClients clients);

    void postCommand(Map pathToRevision, SvnClients clients);
}
