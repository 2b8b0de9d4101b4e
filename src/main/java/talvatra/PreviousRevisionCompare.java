/*
 * Command used by RevisionCompareTask to compare an entry with the revision just before the one in
 * which it last changed.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

import org.tmatesoft.svn.core.SVNDirEntry;

class PreviousRevisionCompare extends CompareWithRevisionCommand {
  final long revision;
  final FileEntryStatus entry;
  final RevisionCompareTask owner;

  PreviousRevisionCompare(RevisionCompareTask owner, RepositoryLocation location, ChangeDetector changeDetector, boolean useBaseNotWorkingCopy, UrlRevision urlRevision, ProjectView listener, DialogFactory contextProvider, RepositoryUrlFormatter labelProvider, ViewContext context, Logger4 settings, boolean useRevisionTarget, long revision, FileEntryStatus entry) {
    super(location, changeDetector, useBaseNotWorkingCopy, urlRevision, listener, contextProvider, labelProvider, context, settings, useRevisionTarget);
    this.owner = owner;
    this.revision = revision;
    this.entry = entry;
  }

  @Override
  protected long getRevision(UrlRevision urlRevision, Repository repository) throws SVNException {
    // Looks up the entry's URL at the stored revision. SVNDirEntry.getRevision is the last changed
    // revision, so a last change at 120 yields 119.
    final SVNDirEntry info = repository.getSession(urlRevision.getUrl(), true).info("", revision);
    if (info == null) {
      throw new OfflineException("No entry found for " + entry.getLocation() + ".");
    }
    return info.getRevision() - 1;
  }
}
