/*
 * Copies a text rendering of the current selection to the clipboard. Subclasses decide which
 * statuses qualify through isIncluded and how each one is rendered through formatItem.
 * isApplicable looks at the item, list and resource selections in that order and decides on the
 * first one that is present or non-empty. Each of the three perform methods turns its kind of
 * selection into a collection of statuses and hands it to showSelectedItems, which joins the lines
 * and copies them using the Display kept from construction.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Display;

import com.miratra.app.gui.WidgetUtils;

abstract class AbstractSelectionAction extends MultiSelectionAction {
  /**
   * Display passed to WidgetUtils.copyToClipboard; the constructor rejects null, so it is always
   * set.
   */
  private final Display display;

  /**
   * Decides per status whether the action is enabled; for a list selection every entry must pass.
   */
  protected abstract boolean isIncluded(AbstractStatus abstractStatus);

  /**
   * Produces the clipboard text for one status; showSelectedItems joins these texts with the
   * platform line separator.
   */
  protected abstract String formatItem(AbstractStatus abstractStatus);

  protected AbstractSelectionAction(final ActionSelectionContext actionContext,
                                    final ViewContext viewContext,
                                    final Display display) {
    super(actionContext, viewContext);
    if (actionContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (viewContext == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (display == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }

    this.display = display;
  }

  @Override
  protected final boolean isApplicable(final ListSelection listSelection, final ItemSelection itemSelection, final ResourceSelection resourceSelection) {
    if (listSelection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (itemSelection == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (resourceSelection == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }

    // A single selected item takes precedence: its isIncluded result alone decides, and the list
    // and resource selections are not examined.
    final DirectoryNodeStatus singleItem = itemSelection.getSingle();
    if (singleItem != null) {
      return this.isIncluded(singleItem);
    }

    final Collection items = listSelection.getItems();
    // One excluded entry disables the action, so three entries where the second fails return false
    // without checking the third; an empty list falls through to the resource check.
    if (items.size() > 0) {
      for (final FileEntryStatus item : (Iterable<FileEntryStatus>)items) {
        if (!this.isIncluded(item)) {
          return false;
        }
      }
      return true;
    }

    // A non-empty resource selection is applicable whenever it yields a selection object;
    // isIncluded is not consulted on this path.
    if (!resourceSelection.isEmpty()) {
      return resourceSelection.getSelection() != null;
    }

    return false;
  }

  @Override
  protected final void performOnItems(final ActionSelectionContext actionContext, final ItemSelection itemSelection) {
    if (actionContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (itemSelection == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }

    // The single item is wrapped in a one-element list so that all three perform paths share
    // showSelectedItems.
    this.showSelectedItems(Collections.singletonList(itemSelection.getSingle()));
  }

  @Override
  protected final void performOnList(final ActionSelectionContext actionContext, final ListSelection listSelection) {
    if (actionContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (listSelection == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }

    this.showSelectedItems(listSelection.getItems());
  }

  @Override
  protected final void performOnNode(final ActionSelectionContext actionContext, final ResourceSelection resourceSelection) {
    if (actionContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (resourceSelection == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }

    List selectedItems;
    // With changes present, each changed path is mapped back to its working copy's node and entry;
    // without changes, only the first file of the selection is copied.
    if (resourceSelection.hasChanges(true)) {
      selectedItems = new ArrayList();
      for (RepositoryLocation path : (Set<RepositoryLocation>) resourceSelection.getStats().getPaths()) {
        final WorkingCopyModel nodeLookup = this.context.getSelectionEvent().getWorkingCopies().findByUrl(path);
        // Paths outside any working copy of the project are skipped.
        if (nodeLookup == null) {
          continue;
        }
        final RepoPath repoPath = path.toRepoPath();
        // One path can contribute both a directory node and a file entry, so up to two items are
        // added per path.
        final DirectoryNodeStatus changeNode = (DirectoryNodeStatus) nodeLookup.getNode(repoPath);
        if (changeNode != null) {
          selectedItems.add(changeNode);
        }
        final FileEntryStatus entry = (FileEntryStatus) nodeLookup.getEntry(repoPath);
        if (entry != null) {
          selectedItems.add(entry);
        }
      }
      // Sorting with StatusNodeComparator gives the clipboard text an order that does not depend
      // on the iteration order of the path set.
      Collections.sort(selectedItems, new StatusNodeComparator());
    } else {
      selectedItems = Collections.singletonList(resourceSelection.getFirstFile());
    }

    this.showSelectedItems(selectedItems);
  }

  private void showSelectedItems(final Collection items) {
    final StringBuilder builder = new StringBuilder();
    // The separator is written only before the second and later items, so items "a" and "b" give
    // "a", separator, "b" with no trailing separator; an empty collection copies an empty string.
    boolean firstItem = true;
    for (final AbstractStatus item : (Collection<AbstractStatus>) items) {
      if (!firstItem) {
        builder.append(SystemProperties.lineSeparator);
      }
      builder.append(this.formatItem(item));
      firstItem = false;
    }
    WidgetUtils.copyToClipboard(builder.toString(), this.display);
  }
}
