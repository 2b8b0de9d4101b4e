// Stand-in for SVNKit's non-public extended-merge class org.tmatesoft.svn.core.internal.wc.SVNLocation.
package org.tmatesoft.svn.core.internal.wc;

import org.tmatesoft.svn.core.SVNURL;

public class SVNLocation {
    private final SVNURL url;
    private final long revision;

    public SVNLocation(SVNURL url, long revision) {
        this.url = url;
        this.revision = revision;
    }

    public SVNURL getURL() {
        return url;
    }

    public long getRevision() {
        return revision;
    }

    public String toString() {
        return url + "@" + revision;
    }
}
