package com.miratra.openapi.talvatra.command.commit;

/**
 * Inserts a commit message into the commit dialog.
 */
public interface CommitMessageConsumer {

    /**
     * May be called later from a job, not only right away when chosen.
     */
    void insertCommitMessage(String message);
}
