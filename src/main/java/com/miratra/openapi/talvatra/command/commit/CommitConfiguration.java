package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.talvatra.command.SvnDepth;

/**
 * The options a commit is configured with before its packets are built.
 */
public interface CommitConfiguration {

    /**
     * Filled in by the configuration phase; the packets are built from these values afterwards, so
     * set them before that.
     */
    SvnDepth getDepth();

    void setDepth(SvnDepth depth);

    boolean isDescendIntoExternals();

    void setDescendIntoExternals(boolean descendIntoExternals);

    boolean isSkipChangeSetOrChangelistEntries();

    void setSkipChangeSetOrChangelistEntries(boolean skipChangeSetOrChangelistEntries);

    boolean isAddUnversioned();

    void setAddUnversioned(boolean addUnversioned);

    boolean isRemoveMissing();

    void setRemoveMissing(boolean removeMissing);

    boolean isDetectMoves();

    void setDetectMoves(boolean detectMoves);

    boolean isIncludeRemovedParents();

    void setIncludeRemovedParents(boolean includeRemovedParents);

    boolean isIncludeEmptyParents();

    void setIncludeEmptyParents(boolean includeEmptyParents);
}
