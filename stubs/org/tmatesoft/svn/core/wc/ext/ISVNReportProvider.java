// Stand-in for SVNKit's non-public remote-status interface org.tmatesoft.svn.core.wc.ext.ISVNReportProvider: serves the entry tree a remote status is reported from.
package org.tmatesoft.svn.core.wc.ext;

import java.io.File;

public interface ISVNReportProvider {
    File getRootFile();

    SVNReportEntry getRootEntry();

    SVNReportEntry[] getChildren(SVNReportEntry entry);

    SVNReportEntry getDirectoryEntry(SVNReportEntry entry);

    SVNReportEntry findEntry(File workingCopyPath);
}
