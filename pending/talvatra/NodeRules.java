package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * What a refresh of a working file may take for granted: a node is restricted when its working
 * copy leaves items below it out, so a quick refresh would not reach them.
 */
final class NodeRules {
  private final WorkingFileNode file;

  private NodeRules(@NotNull WorkingFileNode file) {
    this.file = file;
  }

  @NotNull
  public static NodeRules of(@NotNull WorkingFileNode file) {
    return new NodeRules(file);
  }

  public boolean isRestrictedFor(@NotNull ChangeNode2 node) {
    final ChangeNode2 own = file.getChangeNode();
    return (own != null ? own : node).getModel().needsChildScan(node);
  }
}
