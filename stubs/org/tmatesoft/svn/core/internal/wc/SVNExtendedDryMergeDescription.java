// Stand-in for SVNKit's non-public extended-merge class org.tmatesoft.svn.core.internal.wc.SVNExtendedDryMergeDescription.
package org.tmatesoft.svn.core.internal.wc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.tmatesoft.svn.core.SVNURL;

public class SVNExtendedDryMergeDescription {
    private final SVNURL sourceUrl;
    private final long sourceRevision;
    private final List ranges;
    private List copyTasks = Collections.EMPTY_LIST;

    public SVNExtendedDryMergeDescription(SVNURL sourceUrl, long sourceRevision, Collection ranges) {
        this.sourceUrl = sourceUrl;
        this.sourceRevision = sourceRevision;
        this.ranges = new ArrayList(ranges);
    }

    public SVNURL getSourceUrl() {
        return sourceUrl;
    }

    public long getSourceRevision() {
        return sourceRevision;
    }

    public List getRanges() {
        return Collections.unmodifiableList(ranges);
    }

    public List getCopyTasks() {
        return copyTasks;
    }

    public void setCopyTasks(List copyTasks) {
        this.copyTasks = copyTasks != null ? new ArrayList(copyTasks) : Collections.EMPTY_LIST;
    }
}
