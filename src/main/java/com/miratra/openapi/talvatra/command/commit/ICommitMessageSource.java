package com.miratra.openapi.talvatra.command.commit;

/**
 * An entry of the commit dialog's message menu; when chosen, it hands its message to the
 * consumer, at once or later from a job.
 */
public interface ICommitMessageSource {

    String getName();

    boolean isAvailable();

    void createCommitMessage(CommitMessageConsumer consumer);

    /**
     * Called to stop a message that is still being made in a job.
     */
    void cancel();
}
