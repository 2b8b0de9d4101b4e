package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A view whose working copy status can be refreshed: the selection, a node or everything.
 */
public interface RefreshView {
  @NotNull
  ProjectView getProject();

  void refreshSelected();

  void refreshAll();

  /**
   * recursive chooses whether the node's subtree is refreshed or only the node.
   */
  void refresh(@NotNull DirectoryNodeStatus node, boolean recursive);

  boolean isBusy();

  void register(@NotNull RefreshActions actions);
}
