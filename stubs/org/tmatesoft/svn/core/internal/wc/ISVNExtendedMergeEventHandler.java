// Stand-in for SVNKit's non-public extended-merge interface org.tmatesoft.svn.core.internal.wc.ISVNExtendedMergeEventHandler.
package org.tmatesoft.svn.core.internal.wc;

public interface ISVNExtendedMergeEventHandler {
    void handleEvent(SVNExtendedMergeEvent event);
}
