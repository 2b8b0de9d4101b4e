package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The top folder of a working copy in a change set's tree: below it the folders down to the change
 * set's items, each file in the folder that holds it.
 */
final class ChangeSetDirectory extends VirtualDirectory implements ChangedFolderNode {
  private final StatusIndexEntry changeSet;

  private ChangeSetDirectory(@NotNull DirectoryNodeStatus root, @NotNull StatusIndexEntry changeSet) {
    super(root, null);
    this.changeSet = changeSet;
  }

  /**
   * One top folder for each working copy that holds loaded items of the change set.
   */
  @NotNull
  static List create(@NotNull StatusIndexEntry changeSet, @NotNull Iterable models) {
    final List result = new ArrayList();
    for (Iterator it = models.iterator(); it.hasNext();) {
      final WorkingCopyModel model = (WorkingCopyModel) it.next();
      // Only working copies whose root is a directory node get a top folder.
      if (!(model.getRoot() instanceof DirectoryNodeStatus)) {
        continue;
      }
      final ChangeSetDirectory root = new ChangeSetDirectory((DirectoryNodeStatus) model.getRoot(), changeSet);
      final Map files = new LinkedHashMap();
      for (Iterator items = changeSet.getItems().iterator(); items.hasNext();) {
        final RepositoryLocation item = (RepositoryLocation) items.next();
        // Items of other working copies are skipped.
        if (!root.getNodeLocation().covers(item, true)) {
          continue;
        }
        final ModelNode entry = model.getEntry(item.getPath());
        // A file entry goes into the folder that holds it; an item without an entry is itself a
        // folder.
        final VirtualDirectory directory = root.find(model, entry != null ? item.requireParent() : item);
        if (directory == null) {
          continue;
        }
        // An item with no file entry marks its folder as part of the change set.
        if (entry == null) {
          directory.setIncluded(true);
        } else {
          // Files are grouped per folder, and the LinkedHashMap keeps the folders in first-seen
          // order.
          if (!files.containsKey(directory)) {
            files.put(directory, new HashSet());
          }
          ((Set) files.get(directory)).add(entry);
        }
      }
      for (Iterator entries = files.entrySet().iterator(); entries.hasNext();) {
        final Map.Entry entry = (Map.Entry) entries.next();
        ((VirtualDirectory) entry.getKey()).setFiles((Set) entry.getValue());
      }
      // The top folder is kept only when prune returns false.
      if (!root.prune()) {
        result.add(root);
      }
    }
    return result;
  }

  /**
   * The folder of the location, added with the folders above it where missing; null when the model
   * has not loaded its directory.
   */
  @Nullable
  private VirtualDirectory find(@NotNull ModelSource model, @NotNull RepositoryLocation location) {
    // The recursion stops at this top folder.
    if (location.equals(getNodeLocation())) {
      return this;
    }
    // A root location that isn't this top folder lies outside it, so the result is null.
    final VirtualDirectory parent = location.isRoot() ? null : find(model, location.requireParent());
    if (parent == null) {
      return null;
    }
    // An existing child is reused, so each folder is added only once.
    for (Iterator it = parent.getChildren().iterator(); it.hasNext();) {
      final VirtualDirectory child = (VirtualDirectory) it.next();
      if (location.equals(child.getNodeLocation())) {
        return child;
      }
    }
    final ModelNode node = model.getNode(location.getPath());
    // Null when the model holds no directory node for the location.
    return node instanceof DirectoryNodeStatus ? parent.addChild((DirectoryNodeStatus) node) : null;
  }

  @NotNull
  public StatusIndexEntry getStatusEntry() {
    return changeSet;
  }

  public StatusIndexEntry getTarget() {
    return changeSet;
  }
}
