package talvatra;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc2.SvnCommitItem;

/**
 * Checks the items of a commit packet before they are sent: an item scheduled for addition or
 * with local changes must still exist in the working copy.
 */
final class ItemsValidator {
  private ItemsValidator() {
  }

  /**
   * The first offending item throws; items after it are not checked.
   */
  public static void validate(@NotNull Collection items) throws SVNException {
    for (Iterator iterator = items.iterator(); iterator.hasNext();) {
      final SvnCommitItem item = (SvnCommitItem)iterator.next();
      // Deleted items and items without a local path need no file on disk.
      if (item.hasFlag(SvnCommitItem.DELETE) || item.getPath() == null) {
        continue;
      }

      // Only additions and text changes are checked, so an item with only property changes passes
      // even when its file is missing.
      final boolean changed = item.hasFlag(SvnCommitItem.ADD) || item.hasFlag(SvnCommitItem.TEXT_MODIFIED);
      if (changed && !item.getPath().exists()) {
        throw new SVNException(SVNErrorMessage.create(SVNErrorCode.WC_PATH_NOT_FOUND, "'" + item.getPath() + "' is scheduled for commit, but is missing"));
      }
      if (changed && item.getKind() == SVNNodeKind.DIR && !item.getPath().isDirectory()) {
        throw new SVNException(SVNErrorMessage.create(SVNErrorCode.NODE_UNEXPECTED_KIND, "'" + item.getPath() + "' is scheduled as a directory, but is no directory"));
      }
    }
  }
}
