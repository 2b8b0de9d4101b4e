/*
 * Answers SVNKit's externals callback during a remote copy with a two-element revision array
 * chosen from the flag and base URL.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.hooks.ISvnExternalsHandler;

/**
 * Optionally pins externals to a fixed revision, except those located below the given URL.
 */
public final class ExternalsRevisionHandler implements ISvnExternalsHandler {

  private final boolean pinExternals;
  private final RepositoryUrl pinnedRevisions;

  public ExternalsRevisionHandler(boolean pinExternals, RepositoryUrl pinnedRevisions) {
    this.pinExternals = pinExternals;
    this.pinnedRevisions = pinnedRevisions;
  }

  public SVNRevision[] handleExternal(File ownerPath, SVNURL ownerUrl, SVNRevision ownerRevision, SVNRevision originalRev, String srcPath, SVNRevision pegRev) {
    // Without pinning, ownerRevision is returned first and originalRev second.
    if (!this.pinExternals)
      return new SVNRevision[]{ownerRevision, originalRev};
    // With pinning, owners under pinnedRevisions (as isAncestorOf reports) keep the unpinned pair.
    // Every other owner gets pegRev first instead, and so does every owner when pinnedRevisions is
    // null.
    boolean keepPinned = this.pinnedRevisions != null && this.pinnedRevisions.isAncestorOf(RepositoryUrl.fromUrlUnchecked(ownerUrl));
    return keepPinned ? new SVNRevision[]{ownerRevision, originalRev} : new SVNRevision[]{pegRev, originalRev};
  }
}
