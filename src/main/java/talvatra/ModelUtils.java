package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
  public static DirectoryNodeStatus findCommonParent(Collection items) {
    // Stays null until the first item is read, so null after the loop means the collection was
    // empty.
    WorkingCopyModel model = null;
    final List paths = new ArrayList();
    for (Iterator it = items.iterator(); it.hasNext();) {
      final AbstractStatus item = (AbstractStatus) it.next();
      // Items from different models have no common node, so the first mismatch returns null at
      // once.
      if (model != null && model != item.getContext()) {
        return null;
      }
      model = item.getContext();
      final RepoPath path = item.getResource();
      // A file contributes its parent directory; a root path has no parent, so it is kept as it
      // is. For example, file /a/b/x.txt and directory /a/c add /a/b and /a/c.
      paths.add(item instanceof DirectoryNodeStatus || path.isRoot() ? path : path.getParent());
    }
    if (model == null) {
      return null;
    }
    // Null when the directory at the common path is not loaded in the model.
    return (DirectoryNodeStatus) model.getNode(PathUtils.commonPath(paths));
  }

  /**
   * The loaded directory node that holds the entry; null when it is not loaded.
   */
  @Nullable
  public static DirectoryNodeStatus toChangeNode(FileEntryStatus entry) {
    return getLocalItem(entry);
  }

  /**
   * True for a node whose URL does not follow from its parent's: a working copy root or an
   * external.
   */
  public static boolean hasChanges(DirectoryNodeStatus node) {
    return node.isRoot() || node.isExternal();
  }

  /**
   * False when the name holds a control character, a path separator or, on Windows, a character
   * the file system does not allow in names.
   */
  public static boolean isValidName(String name) {
    // Windows also forbids these characters in names; elsewhere only the separator is rejected.
    final String invalid = Platform2.isWindows() ? "/\\:*?\"<>|" : "/";
    for (int i = 0; i < name.length(); i++) {
      final char c = name.charAt(i);
      // Characters below space are the control characters 0 to 31.
      if (c < ' ' || invalid.indexOf(c) >= 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * The keys of the map whose value is the given state.
   */
  public static Set filterByState(Map statesByLocation, EntryStatusKind state) {
    // A linked set keeps the keys in the map's iteration order.
    final Set result = new LinkedHashSet();
    for (Iterator it = statesByLocation.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      // Compared by identity, so the state must be the very instance stored as the value.
      if (entry.getValue() == state) {
        result.add(entry.getKey());
      }
    }
    return result;
  }

  /**
   * The change path of each item, in the items' order.
   */
  public static List getRevisions(Collection items) {
    final List paths = new ArrayList();
    for (Iterator it = items.iterator(); it.hasNext();) {
      paths.add(((AbstractStatus) it.next()).getStatusNode());
    }
    return paths;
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
    // When no model matches the location, the fallback is returned without looking at any node.
    if (model == null) {
      return fallback;
    }
    ModelNode node = model.getNode(location.getPath());
    // A directory node wins over a file entry at the same path.
    if (node == null) {
      node = model.getEntry(location.getPath());
    }
    return node != null ? (AbstractStatus) node : fallback;
  }

  /**
   * The item itself when it is a directory node, else the loaded directory node nearest above it
   * in its model; null when none is loaded.
   */
  @Nullable
  public static DirectoryNodeStatus getLocalItem(AbstractStatus item) {
    if (item instanceof DirectoryNodeStatus) {
      return (DirectoryNodeStatus) item;
    }
    final WorkingCopyModel model = item.getContext();
    // Walks up the ancestors to the root and returns the first loaded one, so the result is the
    // nearest.
    for (RepoPath path = item.getResource().getParent(); path != null; path = path.getParent()) {
      final ModelNode node = model.getNode(path);
      if (node != null) {
        return (DirectoryNodeStatus) node;
      }
    }
    return null;
  }

  /**
   * The path without a leading '/', as a commit message names it.
   */
  public static String toRelativePath(RepoPath path) {
    return path.getRelativePath();
  }
}
