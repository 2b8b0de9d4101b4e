// Stand-in for SVNKit's non-public remote-status class org.tmatesoft.svn.core.wc.ext.SVNReportEntry: one working-copy entry as described to the server.
package org.tmatesoft.svn.core.wc.ext;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNNodeKind;

public abstract class SVNReportEntry {
    public abstract String getName();

    public abstract String getURL();

    public abstract long getRevision();

    public abstract SVNNodeKind getKind();

    public abstract SVNDepth getDepth();

    public abstract boolean isIncomplete();

    public abstract boolean isDeleted();

    public abstract boolean isAbsent();

    public abstract String getLockToken();

    public abstract boolean isScheduledForAddition();

    public abstract boolean isScheduledForDeletion();

    public abstract boolean isScheduledForReplacement();
}
