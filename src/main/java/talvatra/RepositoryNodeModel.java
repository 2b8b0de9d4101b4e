/*
 * Exposes what is selected in the repository browser, as directories or as files, for actions to
 * test and use. Entries and files are read live from the action selection on each call. They are
 * filtered by the root node's state and by whether the focus manager names "directories" or
 * "files", so at most one of the two lists is non-empty. Focus, collection and refresh events, and
 * setEnabled, all fire the model's change event.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.FocusManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RepositoryNodeModel extends BaseView
{

  @NotNull
  private final ActionSelection repository;

  @NotNull
  private final RepositoryBrowser selectionState;

  @NotNull
  private final FocusManager kindFilter;

  @NotNull
  private final DatedLicense settings;

  private boolean enabled = true;

  /**
   * Each of the three listeners only calls fireChanged, so listeners of this model hear about all
   * three kinds of event.
   */
  public RepositoryNodeModel(@NotNull ActionSelection actionSelection, @NotNull RepositoryBrowser repositoryBrowser, @NotNull FocusManager focusManager, @NotNull DatedLicense paramDatedLicense)
  {
    this.repository = actionSelection;
    this.selectionState = repositoryBrowser;
    this.kindFilter = focusManager;
    this.settings = paramDatedLicense;

    focusManager.addListener(new NodeModelUpdateListener(this));
    actionSelection.addCollectionListener(new CollectionUpdateListener(this));
    actionSelection.addRefreshListener(new ChangeUpdateListener(this));
  }

  @Nullable
  public PathNode getSingleEntry() {
    List entries = getEntries();

    return entries.size() == 1 ? (PathNode)entries.get(0) : null;
  }

  /**
   * Returns selected directories only while the root node exists, is sorted and has no label, and
   * "directories" has focus. The selection is copied before UnscannedItem placeholders are
   * removed, so the source list is not changed; with two real directories and one placeholder
   * selected, two entries come back.
   */
  @NotNull
  public List getEntries() {
    RootPathNode rootNode = this.selectionState.getRootNode();
    if ((rootNode != null) && (rootNode.isSorted()) && (rootNode.getLabel() == null))
    {
      if (!"directories".equals(this.kindFilter.getFocusedName())) {
        return Collections.emptyList();
      }

      List directories = new ArrayList(this.repository.getSelectedDirectories());

      Iterator iterator = directories.iterator();
      while (iterator.hasNext()) {
        if ((PathNode)iterator.next() instanceof UnscannedItem)
          iterator.remove();
      }
      return directories;
    }
    return Collections.emptyList();
  }

  @Nullable
  public RevisionNode getSingleFile() {
    List files = getFiles();

    return files.size() == 1 ? (RevisionNode)files.get(0) : null;
  }

  /**
   * Uses the same conditions as getFiles but asks the selection for a count instead of the list.
   * Unlike getEntries, neither method checks the root label.
   */
  public int getFileCount() {
    RootPathNode rootNode = this.selectionState.getRootNode();
    if ((rootNode != null) && (rootNode.isSorted())) {
      if (!"files".equals(this.kindFilter.getFocusedName()))
      {
        return 0;
      }
      return this.repository.getSelectedFileCount();
    }
    return 0;
  }

  public List getFiles() {
    RootPathNode rootNode = this.selectionState.getRootNode();
    if ((rootNode != null) && (rootNode.isSorted())) {
      if (!"files".equals(this.kindFilter.getFocusedName()))
      {
        return Collections.emptyList();
      }
      return this.repository.getSelectedFiles();
    }
    return Collections.emptyList();
  }

  /**
   * A single directory wins over a single file; both can't be present at once, because each needs
   * a different focus.
   */
  @Nullable
  public RepositoryEntry getSingleSelection() {
    return getSingleEntry() != null ? getSingleEntry() : getSingleFile();
  }

  public RepositoryBrowser getSelectionState() {
    return this.selectionState;
  }

  public DatedLicense getSettings() {
    return this.settings;
  }

  /**
   * True when any selected entry is a BranchPathNode, the type the tree labels as external.
   */
  public boolean hasExternals()
  {
    for (PathNode pathNode : (List<PathNode>)getEntries()) {
      if ((pathNode instanceof BranchPathNode)) {
        return true;
      }
    }
    return false;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Fires a change even when the value is unchanged.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    fireChanged();
  }

  @Nullable
  public RepositoryEntry getSelectedEntry() {
    return getSingleSelection();
  }
}
