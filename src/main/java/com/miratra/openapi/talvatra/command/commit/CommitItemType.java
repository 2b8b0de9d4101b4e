package com.miratra.openapi.talvatra.command.commit;

/**
 * What a commit item does to its path.
 */
public enum CommitItemType {
    /**
     * Besides changes, this also names paths in other states, such as MISSING or UNVERSIONED.
     */
    ADDED,
    COPIED,
    MODIFIED_CONTENT,
    MODIFIED_CONTENT_PROPERTIES,
    MODIFIED_PROPERTIES,
    REMOVED,
    REPLACED,
    CASE_CHANGED,
    EMPTY_PARENT,
    MISSING,
    UNVERSIONED,
    UNCOMMITABLE
}
