package com.miratra.openapi.talvatra.command.update;

/**
 * Implemented by a plug-in that changes the update: it wraps the workflow it is given.
 */
public interface IUpdateWorkflowFactory {

    /**
     * Delegate to the given workflow for any step this plug-in leaves unchanged.
     */
    IUpdateWorkflow createWorkflow(IUpdateWorkflow workflow, UpdateWorkflowServices services);
}
