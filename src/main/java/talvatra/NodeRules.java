package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A working file node with the rules a refresh of it may take for granted: a node is restricted
 * when its working copy leaves items below it out, so a quick refresh would not reach them.
 */
final class NodeRules extends WorkingFileNode {
  private final WorkingFileNode file;

  private NodeRules(@NotNull WorkingFileNode file) {
    // Shares the wrapped file's change node, which may be null.
    super(file.getChangeNode());
    this.file = file;
  }

  @NotNull
  public static NodeRules of(@NotNull WorkingFileNode file) {
    return new NodeRules(file);
  }

  public boolean isRestrictedFor(@NotNull DirectoryNodeStatus node) {
    final DirectoryNodeStatus own = file.getChangeNode();
    // Asks the model of the file's own change node if there is one, else the model of the given
    // node.
    return (own != null ? own : node).getModel().needsChildScan(node);
  }

  /**
   * The node's path within its working copy, without a leading '/'; null without an entry.
   */
  public String getSubPath() {
    final DirectoryNodeStatus own = file.getChangeNode();
    return own != null ? own.getPath().getRelativePath() : null;
  }
}
