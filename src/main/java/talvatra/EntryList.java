/*
 * Holds a list of working copy models whose primary repository locations must not share a common
 * path, which the constructor checks for every ordered pair. Lookups by URL or by file walk the
 * list in its given order and return the first match, or null. Iteration goes through an
 * unmodifiable view, while getEntries and getPaths return new lists.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EntryList implements Iterable<WorkingCopyModel> {

  public static EntryList of(final List modeset) {
    return new EntryList(modeset);
  }

  private final List entries;

  /**
   * The pair check is quadratic. Pairs are skipped by identity, so the same object listed twice is
   * not compared with itself.
   */
  private EntryList(final List entries) {
    for (final Iterator i = entries.iterator(); i.hasNext();) {
      final WorkingCopyModel entry1 = (WorkingCopyModel)i.next();
      for (final Iterator j = entries.iterator(); j.hasNext();) {
        final WorkingCopyModel entry2 = (WorkingCopyModel)j.next();
        if (entry1 == entry2)
          continue;
        Diagnostics.check(RepositoryLocation.commonPath(entry1.getPrimaryInfo(), entry2.getPrimaryInfo()) == null);
      }
    }
    // The caller's list is kept as given and is not copied, so the check covers only what it held
    // at construction.
    this.entries = entries;
  }

  public Iterator<WorkingCopyModel> iterator() {
    // Removing through this iterator throws UnsupportedOperationException.
    return Collections.unmodifiableList(entries).iterator();
  }

  public WorkingCopyModel findByUrl(final RepositoryLocation url) {
    for (final Iterator it = entries.iterator(); it.hasNext();) {
      final WorkingCopyModel entry = (WorkingCopyModel)it.next();
      final RepositoryLocation entryUrl = entry.getPrimaryInfo();
      // Any entry whose location has a common ancestor with url counts as a match, not only an
      // exact one.
      final RepositoryLocation commonUrl = RepositoryLocation.findCommonAncestor(url, entryUrl);
      if (commonUrl != null)
        return entry;
    }
    return null;
  }

  /**
   * Returns the first entry whose root holds file (or is file), or null.
   */
  public WorkingCopyModel findByFile(final File file) {
    for (final Iterator it = entries.iterator(); it.hasNext();) {
      final WorkingCopyModel entry = (WorkingCopyModel)it.next();
      final File rootFile = entry.getRootFile();
      final File commonFile = FileUtils2.commonDirectory(rootFile, file);
      // A match needs the common directory to normalize to the root itself. For root /wc and file
      // /wc/a/b the common directory is /wc and matches. For file /x it is / and does not match.
      if (commonFile != null && PathUtils.normalize(commonFile, false).equals(PathUtils.normalize(rootFile, false)))
        return entry;
    }
    return null;
  }

  public List getPaths() {
    final List paths = new ArrayList();
    for (final Iterator it = entries.iterator(); it.hasNext();) {
      final WorkingCopyModel entry = (WorkingCopyModel)it.next();
      paths.add(entry.getPrimaryInfo());
    }
    return paths;
  }

  public List getEntries() {
    return new ArrayList(entries);
  }

}
