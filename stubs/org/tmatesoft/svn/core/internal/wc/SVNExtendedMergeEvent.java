// Stand-in for SVNKit's non-public extended-merge class org.tmatesoft.svn.core.internal.wc.SVNExtendedMergeEvent.
package org.tmatesoft.svn.core.internal.wc;

import java.io.File;

import org.tmatesoft.svn.core.SVNURL;

public class SVNExtendedMergeEvent {
    private final SVNExtendedMergeEventAction action;
    private final File file;
    private final SVNURL mergeSource1;
    private final long mergeRevision1;
    private final SVNURL mergeSource2;
    private final long mergeRevision2;
    private final File copySource;
    private final SVNURL copySourceURL;
    private final long copySourceRevision;

    public SVNExtendedMergeEvent(SVNExtendedMergeEventAction action, File file, SVNURL mergeSource1, long mergeRevision1,
                                 SVNURL mergeSource2, long mergeRevision2, File copySource, SVNURL copySourceURL, long copySourceRevision) {
        this.action = action;
        this.file = file;
        this.mergeSource1 = mergeSource1;
        this.mergeRevision1 = mergeRevision1;
        this.mergeSource2 = mergeSource2;
        this.mergeRevision2 = mergeRevision2;
        this.copySource = copySource;
        this.copySourceURL = copySourceURL;
        this.copySourceRevision = copySourceRevision;
    }

    public SVNExtendedMergeEventAction getAction() {
        return action;
    }

    public File getFile() {
        return file;
    }

    public SVNURL getMergeSource1() {
        return mergeSource1;
    }

    public long getMergeRevision1() {
        return mergeRevision1;
    }

    public SVNURL getMergeSource2() {
        return mergeSource2;
    }

    public long getMergeRevision2() {
        return mergeRevision2;
    }

    public File getCopySource() {
        return copySource;
    }

    public SVNURL getCopySourceURL() {
        return copySourceURL;
    }

    public long getCopySourceRevision() {
        return copySourceRevision;
    }
}
