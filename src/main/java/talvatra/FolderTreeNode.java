package talvatra;

import java.util.List;

/**
 * A directory of a node tree: its files and its subdirectories, both as nodes.
 */
public interface FolderTreeNode extends Node {
  /**
   * Files and subdirectories come in separate lists.
   */
  List getFiles();

  List getSubdirectories();
}
