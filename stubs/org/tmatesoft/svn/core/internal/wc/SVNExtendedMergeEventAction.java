// Stand-in for SVNKit's non-public extended-merge class org.tmatesoft.svn.core.internal.wc.SVNExtendedMergeEventAction.
package org.tmatesoft.svn.core.internal.wc;

public enum SVNExtendedMergeEventAction {
    SKIP, MERGE_UPDATE, MERGE_ADD, MERGE_DELETE, COPY, MOVE, MOVE_SRC_DELETE, VIRTUAL_COPY, VIRTUAL_MOVE, VIRTUAL_MOVE_SRC_DELETE
}
