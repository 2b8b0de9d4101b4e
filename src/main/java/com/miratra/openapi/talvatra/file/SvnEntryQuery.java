package com.miratra.openapi.talvatra.file;

/**
 * Answers questions about the selected entries of an action; each method returns null where the
 * entry has no answer.
 */
public interface SvnEntryQuery {

    /**
     * Null when the entry lies in no tag or branch.
     */
    String getTagBranchName(SvnEntry entry);

    String getRepositoryProfileUserName(SvnEntry entry);
}
