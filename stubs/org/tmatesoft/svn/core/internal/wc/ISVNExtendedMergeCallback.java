// Stand-in for SVNKit's non-public extended-merge interface org.tmatesoft.svn.core.internal.wc.ISVNExtendedMergeCallback.
package org.tmatesoft.svn.core.internal.wc;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNRevisionRange;

public interface ISVNExtendedMergeCallback {
    void initialize(SVNURL sourceUrl, long sourceRevision, SVNURL targetUrl, long targetRevision);

    void startRange(SVNRevisionRange range);

    SVNLocation transformToMergeStart(String path, long revision);

    SVNCopyTask getTargetCopySource(String path, long revision);

    String[] getTrueMergeTargets(String path, long revision, SVNEditorAction action);
}
