// Stand-in for SVNKit's non-public extended-merge class org.tmatesoft.svn.core.internal.wc.SVNCopyTask.
package org.tmatesoft.svn.core.internal.wc;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNRevision;

public class SVNCopyTask {
    private final SVNURL copySource;
    private final SVNRevision copySourceRevision;
    private final String copyTarget;
    private final boolean move;

    public static SVNCopyTask create(SVNURL copySource, SVNRevision copySourceRevision, String copyTarget, boolean move) {
        return new SVNCopyTask(copySource, copySourceRevision, copyTarget, move);
    }

    private SVNCopyTask(SVNURL copySource, SVNRevision copySourceRevision, String copyTarget, boolean move) {
        this.copySource = copySource;
        this.copySourceRevision = copySourceRevision;
        this.copyTarget = copyTarget;
        this.move = move;
    }

    public SVNURL getCopySource() {
        return copySource;
    }

    public SVNRevision getCopySourceRevision() {
        return copySourceRevision;
    }

    public String getCopyTarget() {
        return copyTarget;
    }

    public boolean isMove() {
        return move;
    }
}
