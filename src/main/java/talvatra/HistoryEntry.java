package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A row of the output tree: one change of a command's run and the file it is about. The first side
 * is the change's previous URL and revision, the second its new ones.
 */
public final class HistoryEntry extends TreeNode2 {
  private final ChangeMessage change;
  private final EntryDetails details;

  public HistoryEntry(@NotNull ChangeMessage change, @NotNull EntryDetails details) {
    this.change = change;
    this.details = details;
  }

  @NotNull
  public EntryDetails getDetails() {
    return details;
  }

  public EventOutcome getOutcome() {
    return change.getOutcome();
  }

  public RepositoryUrl getFirstUrl() {
    return change.getPreviousUrl();
  }

  public Long getFirstRevision() {
    return change.getPreviousRevision();
  }

  public RepositoryUrl getSecondUrl() {
    return change.getUrl();
  }

  public Long getSecondRevision() {
    return change.getRevision();
  }

  public String toString() {
    return change.getMessage() != null ? change.getMessage() : String.valueOf(change.getPath());
  }
}
