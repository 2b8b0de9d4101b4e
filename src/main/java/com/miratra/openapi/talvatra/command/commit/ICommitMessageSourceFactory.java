package com.miratra.openapi.talvatra.command.commit;

/**
 * Implemented by a plug-in that offers commit messages in the commit dialog's message menu.
 */
public interface ICommitMessageSourceFactory {

    /**
     * The source for one commit root, or null if the plug-in offers none there.
     */
    ICommitMessageSource createCommitMessageSource(CommitMessageSourceServices services);
}
