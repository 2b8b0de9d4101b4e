package com.miratra.openapi.talvatra.command.commit;

import java.util.Set;

import com.miratra.openapi.talvatra.file.Path;

/**
 * The items committed together below one commit root, with their message.
 */
public interface CommitPacket {

    String getMessage();

    void setMessage(String message);

    /**
     * Holds CommitItem entries that lie below the commit root; use removeItem to drop one from the
     * packet.
     */
    Set getItems();

    boolean removeItem(CommitItem item);

    boolean removeSuggestion(CommitMoveSuggestion suggestion);

    Path getCommitRoot();

    String getCommitRootURL();

    String getRepositoryRootURL();

    Set getMoveSuggestions();

    Set getFilesToUnlock();

    void setFilesToUnlock(Set files);

    CommitBugtraqProperties getBugtraqProperties();
}
