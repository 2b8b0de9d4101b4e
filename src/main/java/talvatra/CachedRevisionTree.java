/*
 * Tree folder that keeps change entries newest-inserted first, plus child folders per source
 * sorted by name. When a location already has a node, a new MODIFIED entry for it is dropped, and
 * any later non-MODIFIED entry replaces an earlier MODIFIED one. insertNode and removeNode
 * maintain lastEntries and two counters: fileEntryCount counts entry nodes held, and visibleCount
 * counts entries shown minus collapsed ones. Trimming lowers only fileEntryCount. addEntry inserts
 * at index 0, trims from the end down to the cap, and appends one MoreNode once trimming has
 * happened. reset clears the nodes, both counters and both maps together.
 */
package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class CachedRevisionTree extends LogTreeFolder {
  /**
   * Cap on the number of entry nodes kept; addEntry trims down to it.
   */
  private static final int maximumFileCount = SystemProperties.getPrefixedInt("output.maximumFileCount", 0, Integer.MAX_VALUE, 100);

  private final TransactionRoot root;

  /**
   * Child folders keyed by their TransactionRoot; getOrCreateChild reuses them and reset clears
   * them.
   */
  private final Map children;
  // last entry node per location
  private final Map lastEntries;

  private TransactionRoot selectedRoot;

  private int fileEntryCount;
  private int visibleCount;

  protected CachedRevisionTree(TransactionRoot root) {
    this.root = root;

    children = new HashMap();
    lastEntries = new HashMap();
  }

  @Override
  protected final void insertNode(int index, ObservableTreeNode node) {
    if (node instanceof TransactionEntryNode) {
      TransactionEntryNode treeNode = (TransactionEntryNode) node;

      ChangeMessage entry = treeNode.getEntry();
      ChangePath event = entry.getPath();
      RepositoryLocation location = event.getLocation();

      TransactionEntryNode oldEntry = (TransactionEntryNode) lastEntries.get(location);
      if (oldEntry != null) {
        // A repeated MODIFIED for a location that already has a node is dropped outright: nothing
        // is inserted and no counter changes.
        if (entry.getKind() == EventKind.MODIFIED) {
          return;
        }
      }

      super.insertNode(index, node);

      fileEntryCount++;
      visibleCount++;

      // A MODIFIED predecessor is replaced by this later entry. removeNode lowers fileEntryCount
      // and visibleCount is lowered here, so MODIFIED then DELETED on one path leaves one node,
      // with each counter up by one.
      if (oldEntry != null) {
        if (oldEntry.getEntry().getKind() == EventKind.MODIFIED) {
          removeNode(oldEntry);
          visibleCount--;
        }
      }

      // Must come after the removal above, because removeNode clears this location's mapping.
      lastEntries.put(location, treeNode);
    } else {
      super.insertNode(index, node);
    }
  }

  @Override
  protected final void removeNode(ObservableTreeNode node) {
    super.removeNode(node);

    if (node instanceof TransactionEntryNode) {
      TransactionEntryNode treeNode = (TransactionEntryNode) node;
      // visibleCount is left alone here, so entries trimmed by addEntry still count as visible,
      // and that difference is what triggers the MoreNode.
      lastEntries.remove(treeNode.getEntry().getPath().getLocation());

      fileEntryCount--;
    }
  }

  public final TransactionRoot getRoot() {
    return root;
  }

  public int getVisibleCount() {
    return visibleCount;
  }

  public final TransactionRoot getSelectedRoot() {
    return selectedRoot;
  }

  public final void setSelectedRoot(TransactionRoot selectedRoot) {
    this.selectedRoot = selectedRoot;
  }

  public final Set getChildFolders() {
    return new HashSet(children.values());
  }

  public final CachedRevisionTree getOrCreateChild(TransactionRoot source) {
    CachedRevisionTree child = (CachedRevisionTree) children.get(source);

    if (child == null) {
      child = new SourceFolder(source);

      int index;

      // Find the correct index
      for (index = 0; index < children.size(); index++) {
        CachedRevisionTree existingChild = (CachedRevisionTree) getNode(index);
        Diagnostics.checkNotNull(existingChild);

        String name = existingChild.getRoot().getSource().getName();
        String path = source.getSource().getName();

        int comparison = CompareUtils.compareNaturalIgnoreCase(name, path);
        if (comparison > 0) {
          break;
        }
      }

      // Goes through the override above, but a folder is not a TransactionEntryNode, so no counter
      // or lastEntries change happens.
      insertNode(index, child);
      children.put(source, child);
    }

    return child;
  }

  public final void addEntry(ChangeMessage entry) {
    insertNode(0, new TransactionEntryNode(entry));

    // New entries go in at index 0, so trimming from the end drops the earliest inserted ones,
    // stepping over a trailing MoreNode.
    while (fileEntryCount > maximumFileCount) {
      ObservableTreeNode last = getNode(getNodeCount() - 1);
      if (last instanceof MoreNode) {
        last = getNode(getNodeCount() - 2);
      }
      Diagnostics.check(last instanceof TransactionEntryNode);
      removeNode(last);
    }

    // Add single 'plus' item if needed
    if (visibleCount > fileEntryCount) {
      // visibleCount exceeds fileEntryCount only after trimming. With a cap of 100 and 101
      // distinct entries, 101 are visible and 100 held, so a single MoreNode is appended, and only
      // if the last node is not one already.
      if (!(getNode(getNodeCount() - 1) instanceof MoreNode)) {
        insertNode(getNodeCount(), new MoreNode());
      }
    }

    nodesChanged();
  }

  public final void reset() {
    removeAllNodes();
    // The counters and lastEntries are reset along with the nodes.
    fileEntryCount = 0;
    visibleCount = 0;
    lastEntries.clear();
    children.clear();
  }

  public void collectEntries(List result) {
    // Depth-first: adds this folder's entries in display order and recurses into each child folder
    // where it appears.
    for (Iterator it = getNodes().iterator(); it.hasNext();) {
      ObservableTreeNode node = (ObservableTreeNode) it.next();

      if (node instanceof TransactionEntryNode) {
        result.add(((TransactionEntryNode) node).getEntry());
      }

      if (node instanceof CachedRevisionTree) {
        ((CachedRevisionTree) node).collectEntries(result);
      }
    }
  }
}
