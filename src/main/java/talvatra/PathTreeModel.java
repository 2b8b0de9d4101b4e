/*
 * Holds the filter settings of a path tree view and walks the tree to collect file entries,
 * recording each directory's relative path on the way. StatisticsCalculator starts the walk after
 * clearing relativeDirs. collectEntries fills the visible and all lists and three counters, and
 * RelativeDirectoryColumn later reads the recorded paths from relativeDirs. setFilter replaces the
 * filter state together with the change set store used to skip entries that already belong to a
 * change set.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PathTreeModel {
  /**
   * Maps each directory's RepositoryLocation to its path relative to the root of the walk. Each
   * walk rebuilds it.
   */
  final Map relativeDirs;
  private final ViewOptionsSettings settings;

  ViewSettings2 filterState;
  private ChangeSetStore listener;

  public PathTreeModel(@NotNull ViewOptionsSettings settings) {
    this.relativeDirs = CustomHashMap.newMap();
    this.filterState = new ViewSettings2();
    this.settings = settings;
  }

  public com.miratra.app.gui.ColumnDescriptor createColumn() {
    return new RelativeDirectoryColumn(this, "Relative Directory");
  }

  public Traversal createStatsCalculator() {
    return new StatisticsCalculator(this);
  }

  public ChildLister createChildrenProvider() {
    return new PathTreeChildLister(this);
  }

  public boolean isFiltering() {
    return filterState.isViewAssignedToChangeSet();
  }

  public void setFilter(@NotNull ViewSettings2 filter, @Nullable ChangeSetStore listener) {
    this.listener = listener;
    filterState = filter;
  }

  public boolean hasActiveFilter() {
    return filterState.isViewRecursive();
  }

  /**
   * An unchanged entry is shown when it has info. Otherwise it is shown when unchanged files are
   * on, or when remote changes are on and it has a remote status other than unchanged. Statuses
   * not listed here are always shown.
   */
  private boolean isEntryVisible(FileEntryStatus entry) {
    final EntryStatusKind status = entry.getStatus();
    if (status == EntryStatusKind.remote) {
      return filterState.isViewRemoteChanged();
    } else if (status == EntryStatusKind.ignored) {
      return filterState.isViewIgnoredFiles();
    } else if (status == EntryStatusKind.notVersioned) {
      return filterState.isViewUnversionedFiles();
    } else if (status == EntryStatusKind.unchanged) {
      if (entry.getInfo() != null) {
        return true;
      }
      if (filterState.isViewUnchangedFiles()) {
        return true;
      }
      if (filterState.isViewRemoteChanged()) {
        final RemoteStatus remStatus = entry.getRemoteStatus();
        return remStatus != null && remStatus != RemoteStatus.unchanged;
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  boolean isNodeVisible(DirectoryNodeStatus node) {
    // When the settings turn off file filters for directories, every directory node is shown.
    if (!settings.getUseViewFileFiltersForDirectories()) {
      return true;
    }

    final StatusCategory status = node.getCategory();
    if (status == StatusCategory.REMOTE) {
      return filterState.isViewRemoteChanged();
    } else if (status == StatusCategory.IGNORED) {
      return filterState.isViewIgnoredFiles();
    } else {
      return true;
    }
  }

  /**
   * Depth-first walk. Hidden unchanged-status entries are counted and still added to all; hidden
   * ignored and other hidden entries are only counted. The one-element arrays act as counters
   * shared across the recursion.
   */
  final void collectEntries(@NotNull ViewNode node, @NotNull String path, ViewNode origin, @NotNull List visible, @NotNull List all, boolean recurse, int[] hidden, int[] unchanged, int[] ignored) {
    final RepositoryLocation fileNode = node.getNodeLocation();
    if (fileNode != null) {
      relativeDirs.put(fileNode, path);
    }

    Iterator it = node.getFiles().iterator();
    while (it.hasNext()) {
      final FileEntryStatus entry = (FileEntryStatus)it.next();
      // When isViewAssignedToChangeSet is off, a walk started from a WorkingFileNode or
      // ProjectNode skips entries that the store already finds under a change set. Skipped entries
      // are counted nowhere and added to neither list.
      if (!filterState.isViewAssignedToChangeSet() && (origin instanceof WorkingFileNode || origin instanceof ProjectNode) && listener != null) {
        final StatusIndexEntry sn = listener.findByItem(entry.getNode());
        if (sn != null)
          continue;
      }
      if (!isEntryVisible(entry)) {
        if (entry.getStatus() == EntryStatusKind.ignored) {
          ignored[0]++;
          continue;
        } else if (entry.getStatus() != EntryStatusKind.unchanged) {
          hidden[0]++;
          continue;
        } else {
          unchanged[0]++;
        }
      } else {
        visible.add(entry);
      }
      all.add(entry);
    }

    // Without recurse, only this node's own files are collected.
    if (!recurse) {
      return;
    }

    it = node.getChildren().iterator();
    while (it.hasNext()) {
      final ViewNode vnode = (ViewNode)it.next();
      final String newPath;
      // Below a node that has a location, a child's path is TextUtil.join of the parent path, "/"
      // and the child's name.
      if (fileNode != null) {
        final RepoPath vpath = Diagnostics.checkNotNull(vnode.getPath());
        newPath = TextUtil.join(path, "/", vpath.getName());
      } else {
        final RepositoryLocation vfsPath = vnode.getNodeLocation();
        // Below a node without a location, the path restarts from the child's file name in
        // brackets: a child whose file is named app gets "[app]", and a child without a location
        // gets an empty path.
        newPath = vfsPath != null ? "[" + vfsPath.getFile().getName() + "]" : "";
      }
      collectEntries(vnode, newPath, origin, visible, all, true, hidden, unchanged, ignored);
    }
  }
}
