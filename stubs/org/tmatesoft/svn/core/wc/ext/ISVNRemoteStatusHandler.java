// Stand-in for SVNKit's non-public remote-status interface org.tmatesoft.svn.core.wc.ext.ISVNRemoteStatusHandler.
package org.tmatesoft.svn.core.wc.ext;

import org.tmatesoft.svn.core.SVNException;

public interface ISVNRemoteStatusHandler {
    void handleStatus(SVNRemoteStatus remoteStatus) throws SVNException;
}
