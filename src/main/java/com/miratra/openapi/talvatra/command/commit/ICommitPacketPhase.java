package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.talvatra.project.Project;

/**
 * A wizard phase that shows and edits the commit packets.
 */
public interface ICommitPacketPhase {

    String getID();

    void initialize(Project project);

    /**
     * Asked with the current packets; it decides whether the wizard shows this phase for them.
     */
    boolean isApplicable(CommitPacketPhaseState state);

    void updateFrom(CommitPacketPhaseState state);

    /**
     * Stores the phase's edits into the state, then runs the runnable.
     */
    void updateTo(CommitPacketPhaseState state, Runnable runnable);

    void beforeShowing();

    void cleanup(boolean isProcessing);

    ICommitPhaseUi getUi();
}
