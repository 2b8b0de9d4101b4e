// Stand-in for SVNKit's non-public remote-status class org.tmatesoft.svn.core.wc.ext.SVNRemoteStatus: the repository's change of one path.
package org.tmatesoft.svn.core.wc.ext;

import java.io.File;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNStatusType;

public class SVNRemoteStatus {
    private final File file;
    private final SVNNodeKind remoteKind;
    private final SVNStatusType remoteContentsStatus;
    private final SVNStatusType remotePropertiesStatus;

    public SVNRemoteStatus(File file, SVNNodeKind remoteKind, SVNStatusType remoteContentsStatus, SVNStatusType remotePropertiesStatus) {
        this.file = file;
        this.remoteKind = remoteKind;
        this.remoteContentsStatus = remoteContentsStatus;
        this.remotePropertiesStatus = remotePropertiesStatus;
    }

    public File getFile() {
        return file;
    }

    public SVNNodeKind getRemoteKind() {
        return remoteKind;
    }

    public SVNStatusType getRemoteContentsStatus() {
        return remoteContentsStatus;
    }

    public SVNStatusType getRemotePropertiesStatus() {
        return remotePropertiesStatus;
    }
}
