package talvatra;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Helpers for the selections of the working copy views.
 */
public final class SelectionUtils {

  private SelectionUtils() {
  }

  /**
   * The change node of the only selected item; null when not exactly one item is selected or it
   * shows no change node.
   */
  @Nullable
  public static DirectoryNodeStatus getSingleNode(@Nullable List selection) {
    if (selection == null || selection.size() != 1) {
      return null;
    }
    final Object item = selection.get(0);
    // A selected status node counts as it is; a working file node gives its change node, which may
    // itself be null.
    if (item instanceof DirectoryNodeStatus) {
      return (DirectoryNodeStatus) item;
    }
    return item instanceof WorkingFileNode ? ((WorkingFileNode) item).getChangeNode() : null;
  }
}
