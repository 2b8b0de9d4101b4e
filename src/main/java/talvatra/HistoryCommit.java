package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A row of the output tree that stands for one revision; its children are the entries of that
 * revision.
 */
public final class HistoryCommit extends ObservableTreeNode {
  private final HistoryNode node;

  public HistoryCommit(@NotNull HistoryNode node) {
    this.node = node;
  }

  @NotNull
  public HistoryNode getNode() {
    return node;
  }

  public String toString() {
    return node.getDisplayName();
  }
}
