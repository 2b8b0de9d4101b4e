/*
 * Collects, in arrival order, the first element of each path LogEntryBuilder publishes, as a
 * read-only list view.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogEntryList extends LogEntryBuilder {
  private final List entries = new ArrayList();

  public LogEntryList(RepositoryUrl repositoryPath) {
    super(repositoryPath);
  }

  @Override
  protected void publish(List parentChildList) {
    RevisionProperties entry = (RevisionProperties) parentChildList.get(0);

    // Nested revisions publish paths with the same first element, so an identity check against the
    // last added entry keeps it from repeating.
    if (entries.isEmpty() || entries.get(entries.size() - 1) != entry) {
      entries.add(entry);
    }
  }

  public List getEntries() {
    return Collections.unmodifiableList(entries);
  }
}
