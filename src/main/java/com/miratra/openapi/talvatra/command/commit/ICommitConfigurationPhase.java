package com.miratra.openapi.talvatra.command.commit;

/**
 * The wizard phase in which the commit is configured.
 */
public interface ICommitConfigurationPhase {

    /**
     * The page of the phase, or null if it shows none.
     */
    ICommitPhaseUi getUi();

    /**
     * Fills the given configuration from the phase; setConfiguration goes the other way.
     */
    void getConfiguration(CommitConfiguration configuration);

    void setConfiguration(CommitConfiguration configuration);
}
