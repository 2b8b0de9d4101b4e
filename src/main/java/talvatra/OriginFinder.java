/*
 * Walks log entries in descending revision order, which is checked on each entry, to find where a
 * URL began, following copies back to their sources. target starts at the URL with Long.MAX_VALUE
 * and moves to earlier URLs and revisions as copies are resolved. Once found is set, later entries
 * are ignored. getOrigin returns null until then. isOutsideRoot reports that the walk stopped
 * because a copy source fell outside rootMax.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class OriginFinder implements LogEntryHandler {
  private final RepositoryUrl url;
  private final RepositoryUrl root;
  private FixedUrlRevision target;
  private boolean found;
  private boolean outsideRoot;

  public OriginFinder(@NotNull RepositoryUrl url, @NotNull RepositoryUrl rootHint, @NotNull RepositoryUrl rootMax) {
    Diagnostics.check(rootMax.isAncestorOf(url));

    this.url = rootHint;
    root = rootMax;
    target = new FixedUrlRevision(url, Long.MAX_VALUE);
  }

  public void onRevision(LogEntry entry) {
    final RevisionProperties revProps = new RevisionProperties(entry, url);
    final long revNumber = revProps.getRevision();

    if (found) {
      return;
    }
    // Entries must arrive newest first. Once target has a real revision, no entry may be above it.
    Diagnostics.check(target.getRevision() == Long.MAX_VALUE || revNumber <= target.getRevision());

    // Revision 0 ends the search at the URL built from rootHint, at revision 0.
    if (revNumber == 0) {
      target = new FixedUrlRevision(url, 0);
      found = true;
      return;
    }

    MergeRecord rec = null;

    for (@NotNull MergeRecord record : (List<MergeRecord>) revProps.getChangedPaths()) {
      if (record.getUrl().equals(target.getUrl())) {
        rec = record;
        break;
      }
    }

    if (rec != null) {
      final ChangeInfo type = rec.getAction();

      // An add, or a replace with no copy URL, means the target was created in this revision
      // without a source, so this is the origin.
      if (type == ChangeInfo.ADDED || (type == ChangeInfo.REPLACED && rec.getCopyUrl() == null)) {
        target = new FixedUrlRevision(target.getUrl(), revNumber);
        found = true;
        return;
      }
    }

    final FixedUrlRevision rev = new MergeInfoReader(revProps).resolveCopy(target.getUrl());

    if (rev == null) {
      // The target was touched here without being copied, so only its revision is lowered to this
      // one and the walk goes on.
      if (rec != null && revNumber < target.getRevision()) {
        target = new FixedUrlRevision(target.getUrl(), revNumber);
      }
      return;
    }

    // the copy source lies outside the allowed root: stop here
    if (!root.isAncestorOf(rev.getUrl())) {
      found = true;
      outsideRoot = true;
      target = new FixedUrlRevision(target.getUrl(), revNumber);
      return;
    }

    // Follows the copy: later entries are matched against the source URL and revision.
    target = rev;
  }

  public FixedUrlRevision getOrigin() {
    if (!found) {
      return null;
    }
    return target;
  }

  public boolean isOutsideRoot() {
    return outsideRoot;
  }
}
