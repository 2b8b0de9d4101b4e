package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers for the nodes of the working copy view.
 */
public final class ViewNodeUtils {

  private ViewNodeUtils() {
  }

  /**
   * The change node a tree node shows, or null for nodes that show none, such as change sets.
   */
  @Nullable
  public static DirectoryNodeStatus findChangeNode(@NotNull ValueTreeNode node) {
    final Object value = node.getValue();
    // instanceof is false for null, so a node without a value also gives null.
    return value instanceof WorkingFileNode ? ((WorkingFileNode)value).getChangeNode() : null;
  }
}
