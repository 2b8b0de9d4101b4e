/*
 * Receives log entries newest first and collects them as RevisionProperties until it reaches the
 * node named by the fixed URL and revision. It stops the walk by throwing SVNCancelException.
 * currentPath follows the node backwards through renames, starting from the fixed URL's path
 * relative to the log URL. A cancel thrown while done is still false tells RevisionLogTask that
 * this run missed the expected node.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNCancelException;

class LogEntryCollector implements LogEntryHandler {

  @NotNull private final RepositoryUrl url;
  @NotNull private final FixedUrlRevision fixed;
  @NotNull private final RepoPath startPath;
  @NotNull private final List entries;
  @Nullable private RepoPath currentPath;
  private boolean done;

  public LogEntryCollector(@NotNull RepositoryUrl url, @NotNull FixedUrlRevision fixed) {
    this.url = url;
    this.fixed = fixed;
    this.startPath = Diagnostics.checkNotNull(fixed.getUrl().getRelativePath(url));
    this.currentPath = this.startPath;
    this.entries = new ArrayList();
  }

  public void onRevision(LogEntry logEntry) throws SVNCancelException {
    long revision = logEntry.getRevision();
    Diagnostics.check(revision != -1L);
    if (revision <= this.fixed.getRevision()) {
      // At the first entry at or below the fixed revision, the tracked path must be back at its
      // start; otherwise the walk followed a different node and ends undone.
      if (!this.done && !CompareUtils.equal(this.currentPath, this.startPath)) {
        throw new SVNCancelException();
      }
      this.done = true;
      RevisionProperties revisionProperties = new RevisionProperties(logEntry, this.url);
      Iterator iterator = revisionProperties.getChangedPaths().iterator();
      while (iterator.hasNext()) {
        MergeRecord mergeRecord = (MergeRecord)iterator.next();
        // Only an entry that changes something under the tracked path ends the walk here, and it
        // is the last entry kept. Entries without such a change fall through and are kept as well.
        if (!this.currentPath.contains(mergeRecord.getPath())) continue;
        this.entries.add(revisionProperties);
        throw new SVNCancelException();
      }
    }

    RenamePicker renamePickerHandler = new RenamePicker(logEntry);
    PathRevision pathRevision = renamePickerHandler.findRename(this.currentPath);
    if (pathRevision != null) {
      // A rename below the fixed revision met before done means the node is not the anchored one,
      // so the walk is abandoned for the caller to retry.
      if (!this.done && pathRevision.getRevision() < this.fixed.getRevision()) {
        throw new SVNCancelException();
      }
      this.currentPath = pathRevision.getPath();
    }

    this.entries.add(new RevisionProperties(logEntry, this.url));
  }

  public boolean isDone() {
    return this.done;
  }

  @NotNull
  public List getEntries() {
    return this.entries;
  }
}
