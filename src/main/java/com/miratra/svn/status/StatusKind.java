/*
 * Kinds of node status, with a way to get them as an array the caller may change.
 */
package com.miratra.svn.status;

enum StatusKind {
    Added,
    BaseDeleted,
    Copied,
    Deleted,
    Excluded,
    HistoryScheduled,
    Incomplete,
    MovedHere,
    Normal,
    NotPresent,
    Obstructed,
    Replaced,
    ServerExcluded;

    /**
     * The returned array belongs to the caller, so changing it affects no one else.
     */
    public static StatusKind[] copyValues() {
        return StatusKind.values().clone();
    }

}
