package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A named group of revisions in the transactions tree, with its subgroups.
 */
public final class RevisionGroup {
  private final List<RevisionGroup> children;
  private final List<EntryNode> entries;
  private final String label;
  private final Comparable key;

  /**
   * A group with no key.
   */
  public RevisionGroup(@NotNull List children, @NotNull List entries, @NotNull String label) {
    this(children, entries, label, null);
  }

  public RevisionGroup(@NotNull List children, @NotNull List entries, @NotNull String label, @Nullable Comparable key) {
    // Both lists are copied and then wrapped, so later changes to the caller's lists do not reach
    // the group, and the lists the getters return cannot be modified.
    this.children = Collections.unmodifiableList(new ArrayList<RevisionGroup>(children));
    this.entries = Collections.unmodifiableList(new ArrayList<EntryNode>(entries));
    this.label = label;
    this.key = key;
  }

  /**
   * Orders the groups of one level; groups without a key come first.
   */
  @Nullable
  public Comparable getKey() {
    return key;
  }

  @NotNull
  public String getLabel() {
    return label;
  }

  @NotNull
  public List<RevisionGroup> getChildren() {
    return children;
  }

  /**
   * Returns the same list as getChildren.
   */
  @NotNull
  public List<RevisionGroup> getSubgroups() {
    return children;
  }

  @NotNull
  public List<EntryNode> getEntries() {
    return entries;
  }

  /**
   * Returns the same list as getEntries.
   */
  @NotNull
  public List<EntryNode> getItems() {
    return entries;
  }

  /**
   * The revisions of this group and of all its subgroups.
   */
  public long getRevisionCount() {
    // Counts recursively, one call per level. For example, 2 entries plus subgroups holding 3 and
    // 1 revisions give 6.
    long count = entries.size();
    for (RevisionGroup child : children) {
      count += child.getRevisionCount();
    }
    return count;
  }
}
