package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Collects every log entry it receives as revision properties, with changed paths resolved against
 * the given URL.
 */
final class RevisionPropertiesCollector implements LogEntryHandler {

  @NotNull private final RepositoryUrl url;
  @NotNull private final List entries = new ArrayList();

  public RevisionPropertiesCollector(@NotNull RepositoryUrl url) {
    this.url = url;
  }

  public void onRevision(LogEntry logEntry) {
    // Every entry is kept in arrival order, duplicates included.
    this.entries.add(new RevisionProperties(logEntry, this.url));
  }

  @NotNull
  public List getEntries() {
    // Returns the live list, so revisions received later also appear in it.
    return this.entries;
  }
}
