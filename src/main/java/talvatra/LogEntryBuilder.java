/*
 * Receives log entries one at a time and builds a tree of RevisionProperties, nesting merged
 * revisions as children under an entry that has children. A stack holds the open path down to the
 * current revision; each new entry is pushed, the stack is passed to publish, and entries without
 * children are popped at once. Entries without children are shared through a map keyed by revision
 * number.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNCancelException;

public abstract class LogEntryBuilder implements LogEntryHandler {
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.log.entry");
  private final ObjectStack pending = new ObjectStack();
  private final RepositoryUrl repositoryPath;
  private final Map entriesById = new HashMap();

  protected abstract void publish(List parentChildList) throws SVNCancelException;

  public LogEntryBuilder(RepositoryUrl repositoryPath) {
    this.repositoryPath = repositoryPath;
  }

  public void onRevision(LogEntry entry) throws SVNCancelException {
    if (log.isDebugEnabled()) {
      dumpEntry(entry);
    }

    // A revision of -1 without a date closes the current level of merged revisions.
    if (entry.getRevision() == -1 && entry.getDate() == null) {
      if (!pending.isEmpty()) {
        pending.pop();
      }
      return;
    }

    RevisionProperties current;
    if (!entry.hasChildren()) {
      // Entries without children are reused by revision number, so revision 42 reported under two
      // different parents becomes the same object attached to both.
      current = (RevisionProperties) entriesById.get(new Long(entry.getRevision()));

      if (current == null) {
        current = new RevisionProperties(entry, repositoryPath);
        entriesById.put(new Long(current.getRevision()), current);
      }
    }
    else {
      // An entry with children always gets a new object, because it opens a level that later
      // entries attach to.
      current = new RevisionProperties(entry, repositoryPath);
    }

    RevisionProperties parent = !pending.isEmpty() ? (RevisionProperties) pending.peek() : null;

    if (parent != null) {
      parent.addChild(current);
    }

    pending.push(current);
    // publish sees the open path including the new entry, before an entry without children is
    // popped.
    publish(pending.asList());

    // Entries with children stay on the stack until a closing -1 entry without a date pops them.
    if (!entry.hasChildren()) {
      pending.pop();
    }
  }

  private void dumpEntry(LogEntry entry) {
    log.debug(entry.getRevision() + " " +
              entry.getDate() + " " +
              entry.getAuthor() + " " +
              entry.hasChildren());

    List changedPaths = new ArrayList(entry.getChangedPaths());
    Collections.sort(changedPaths, ChangedPathComparator.INSTANCE);

    for (Iterator it = changedPaths.iterator(); it.hasNext();) {
      ChangedPath changedPath = (ChangedPath) it.next();
      log.debug("    " + changedPath.getAction() + " " + changedPath.getPath() + " " +
                changedPath.getCopyPath() + " " + changedPath.getCopyRevision());
    }
  }
}
