/*
 * Status visitor used by WorkingCopyCopyOperation.checkSource to detect local changes and mixed
 * revisions. It writes both flags and the first seen revision into one-element arrays owned by the
 * caller. Once both flags are set, it throws SVNCancelException to end the scan early, and
 * checkSource catches that exception.
 */
package talvatra;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNCancelException;

import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.StatusBase;
import com.miratra.svn.status.StatusScanner;
import com.miratra.svn.status.StatusVisitorAdapter;
import com.miratra.svn.status.VersionedEntryStatus;

class WorkingCopyStatusVisitor extends StatusVisitorAdapter {
  final boolean[] localChanges;
  final long[] firstRevision;
  final boolean[] mixedRevisions;
  final WorkingCopyCopyOperation operation;

  WorkingCopyStatusVisitor(
    WorkingCopyCopyOperation operation, boolean[] localChanges, final long[] firstRevision, final boolean[] mixedRevisions) {
    this.operation = operation;
    this.localChanges = localChanges;
    this.firstRevision = firstRevision;
    this.mixedRevisions = mixedRevisions;
  }

  @Override
  public void visit(VersionedEntryStatus versionedEntryStatus) {
    // Entries that carry a copy URL are skipped.
    if (versionedEntryStatus.getCopyUrl() != null) {
      return;
    }
    this.checkStatus(versionedEntryStatus, EntryStatusKind.fromEntry(versionedEntryStatus).getKind());
  }

  @Override
  public void visit(ExternalEntryStatus externalEntryStatus) {
    // Externals that StatusScanner reports as below the root are skipped.
    if (StatusScanner.isExternalBelowRoot(externalEntryStatus)) {
      return;
    }

    this.checkStatus(externalEntryStatus, StatusCategory.fromStatus(externalEntryStatus).getSource());
  }

  @SneakyThrows
  private void checkStatus(StatusBase statusBase, StatusSource source) {
    // Entries with no status source or no URL count toward neither flag.
    if (source == null) {
      return;
    }
    if (statusBase.getUrl() == null) {
      return;
    }
    if (source.isLocal()) {
      this.localChanges[0] = true;
    }
    // The first entry with a URL sets the reference revision; with revisions 5, 5 and 7,
    // mixedRevisions is set at the third entry.
    if (this.firstRevision[0] == 0L) {
      this.firstRevision[0] = statusBase.getRevision();
    } else if (statusBase.getRevision() != this.firstRevision[0]) {
      this.mixedRevisions[0] = true;
    }
    if (this.localChanges[0] && this.mixedRevisions[0]) {
      throw new SVNCancelException();
    }
  }
}
