/*
 * Tree adapter for ValueTreeNode wrappers whose user objects are revision groups, reference
 * selections, entries or changed paths. getChildren yields each node's child user objects,
 * createNode wraps a user object in a new ValueTreeNode, needsUpdate swaps in a new value when it
 * differs by identity, and compare orders an existing node against a candidate user object.
 * User-object types outside the handled set fail with AssertionFailure.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class NodeChildrenProvider implements TreeAdapter {
  private static final RevisionComparator comparator = new RevisionComparator();

  public NodeChildrenProvider() {
  }

  /**
   * A group's children are its items followed by its subgroups; a RefSelection shows the children
   * of its target group, or an empty list when the target is null; an entry's children are copied
   * and sorted; a changed path is a leaf with no children.
   */
  public List getChildren(ObservableTreeNode node) {
    if (node == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    Object userObject = ((ValueTreeNode)node).getValue();
    List result;
    if (userObject instanceof RevisionGroup) {
      result = childrenOf((RevisionGroup)userObject);
      if (result != null) {
        return result;
      }
    } else if (userObject instanceof RefSelection) {
      List childNodes = childrenOf(((RefSelection)userObject).getTarget());
      if (childNodes != null) {
        return childNodes;
      }
    } else if (userObject instanceof EntryNode) {
      EntryNode entry = (EntryNode)userObject;
      ArrayList nodes = new ArrayList(entry.getChildren());
      // Sorting a copy leaves the list returned by entry.getChildren() in its original order.
      Collections.sort(nodes, new RevisionComparator());
      result = new ArrayList(nodes);

      if (result != null) {
        return result;
      }
    } else if (userObject instanceof ChangedPathNode) {
      result = Collections.emptyList();
      if (result != null) {
        return result;
      }
    } else {
      throw new AssertionFailure();
    }

    throw new IllegalStateException("@NotNull method must not return null");
  }


  public ObservableTreeNode createNode(Object userObject) {
    if (userObject == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    ValueTreeNode result = new ValueTreeNode(userObject);
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }


  /**
   * Returns false only when the node already holds the very same object (identity, not equals);
   * otherwise it stores the new object in the node and returns true, so the update happens as a
   * side effect of the check.
   */
  public boolean needsUpdate(ObservableTreeNode node, Object newUserObject) {
    if (node == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (newUserObject == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }

    ValueTreeNode valueNode = (ValueTreeNode)node;
    if (valueNode.getValue() == newUserObject) {
      return false;
    }
    valueNode.setValue(newUserObject);
    return true;
  }


  /**
   * Ranks groups before entries and entries before changed paths. Example: an EntryNode source
   * against a RevisionGroup target gives 1, so the entry sorts after the group, while against a
   * ChangedPathNode it gives -1. A String source yields -1 whatever the target is.
   */
  public int compare(ObservableTreeNode sourceNode, Object targetUserObject) {
    if (sourceNode == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (targetUserObject == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }

    Object sourceUserObject = ((ValueTreeNode)sourceNode).getValue();
    if (sourceUserObject instanceof RevisionGroup) {
      if (targetUserObject instanceof RevisionGroup) {
        // Two groups are ordered by their keys through compareNullsLast.
        return CompareUtils.compareNullsLast(((RevisionGroup)sourceUserObject).getKey(), ((RevisionGroup)targetUserObject).getKey());
      } else {
        return -1;
      }
    } else if (sourceUserObject instanceof EntryNode) {
      if (targetUserObject instanceof EntryNode) {
        EntryNode targetEntry = (EntryNode)targetUserObject;
        // Entries are ordered by revision in reverse, the newest first.
        return -1 * CompareUtils.compareNullsLast(Long.valueOf(((EntryNode)sourceUserObject).getRevision()), Long.valueOf(targetEntry.getRevision()));
      } else if (targetUserObject instanceof ChangedPathNode) {
        return -1;
      } else {
        return 1;
      }
    } else if (sourceUserObject instanceof ChangedPathNode) {
      if (targetUserObject instanceof ChangedPathNode) {
        // Negating the RevisionComparator result reverses its order, so a comparator result of 1
        // becomes -1.
        return -1 * comparator.compareRevisions((ChangedPathNode)sourceUserObject, (ChangedPathNode)targetUserObject);
      } else {
        return 1;
      }
    } else if (sourceUserObject instanceof String) {
      return -1;
    } else {
      throw new AssertionFailure();
    }
  }

  /**
   * Always returns a new list, empty for a null group, so getChildren never receives null from
   * here.
   */
  private static List childrenOf(RevisionGroup node) {
    List result = new ArrayList();
    if (node == null) {
      return result;
    }
    result.addAll(node.getItems());
    result.addAll(node.getSubgroups());
    return result;
  }
}
