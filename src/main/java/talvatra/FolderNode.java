/*
 * Directory node of a view tree, exposing its child nodes, its files, the change set entry it
 * belongs to and its status entries.
 */
package talvatra;

import java.util.List;

public interface FolderNode extends ViewNode {

  List getChildren();

  StatusIndexEntry getTarget();

  List collectFiles(List out);

  DirectoryNodeStatus getIncludedNode();

  DirectoryNodeStatus getNode();
}
