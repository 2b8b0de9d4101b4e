// Stand-in for SVNKit's non-public extended-merge interface org.tmatesoft.svn.core.internal.wc.ISVNExtendedDryMergeCallback.
package org.tmatesoft.svn.core.internal.wc;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNRevisionRange;
import org.tmatesoft.svn.util.ISVNDebugLog;

public interface ISVNExtendedDryMergeCallback {
    void initialize(SVNURL sourceUrl, long sourceRevision, SVNURL targetUrl, long targetRevision);

    void startRange(SVNRevisionRange range);

    void register(String path, long revision, SVNEditorAction action, boolean processibleByDefaultMerge);

    boolean run(ISVNDebugLog log);
}
