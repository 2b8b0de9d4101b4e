package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Helpers over the nodes of working copy models.
 */
public final class ModelUtils {
  /**
   * The loaded directory node at or above all items: a directory counts itself, a file its parent.
   * Null for no items, items of several models or a directory that is not loaded.
   */
  @Nullable
  public static ChangeNode2 findCommonParent(Collection items) {
    WorkingCopyModel model = null;
    final List paths = new ArrayList();
    for (Iterator it = items.iterator(); it.hasNext();) {
      final AbstractStatus item = (AbstractStatus) it.next();
      if (model != null && model != item.getContext()) {
        return null;
      }
      model = item.getContext();
      final RepoPath path = item.getResource();
      paths.add(item instanceof ChangeNode2 || path.isRoot() ? path : path.getParent());
    }
    if (model == null) {
      return null;
    }
    return (ChangeNode2) model.getNode(PathUtils.commonPath(paths));
  }

  /**
   * True for a node whose URL does not follow from its parent's: a working copy root or an
   * external.
   */
  public static boolean hasChanges(ChangeNode2 node) {
    return node.isRoot() || node.isExternal();
  }

  /**
   * The location of each item, in the items' order.
   */
  public static List getFiles(Collection items) {
    final List files = new ArrayList();
    for (Iterator it = items.iterator(); it.hasNext();) {
      files.add(((AbstractStatus) it.next()).getNode());
    }
    return files;
  }
  /**
   * The loaded node at the location in the first model that holds it: a directory node, else a
   * file entry. The fallback when no model holds the location or its node is not loaded.
   */
  @Nullable
  public static AbstractStatus findModelForPath(EntryList models, RepositoryLocation location, @Nullable AbstractStatus fallback) {
    final WorkingCopyModel model = models.findByUrl(location);
    if (model == null) {
      return fallback;
    }
    ModelNode node = model.getNode(location.getPath());
    if (node == null) {
      node = model.getEntry(location.getPath());
    }
    return node != null ? (AbstractStatus) node : fallback;
  }
}
