package com.miratra.openapi.talvatra.command.commit;

/**
 * Implemented by a plug-in that changes the commit: it wraps the workflow it is given.
 */
public interface ICommitWorkflowFactory {

    /**
     * Delegate to the given workflow for any phase this plug-in leaves unchanged.
     */
    ICommitWorkflow createWorkflow(ICommitWorkflow workflow, CommitWorkflowServices services);
}
