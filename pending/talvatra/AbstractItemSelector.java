/*
 * Maps a collection of arbitrary items onto working-copy status entries and selects them in the
 * project view's status model, reporting whatever could not be selected in an error dialog.
 * selectItems resolves each item through the subclass hook resolveItem and looks up its status
 * entry. A lone directory is selected directly through selectNode; otherwise file entries are
 * gathered into a set. The set goes to reportSelectionProblems, which calls expandSelection to
 * push it into the shared status model and compares the resulting count. The status model and
 * dialog host are taken from the project frame once, in the constructor.
 */
package talvatra;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractItemSelector {
    private final @NotNull WorkingCopy workingCopy;
    private final @NotNull ProjectFrame project;
    /**
     * Status model obtained from the project at construction; every selection and update in this
     * class goes through it.
     */
    private final @NotNull StatusModel selectionModel;
    private final @NotNull DialogHost shell;

    protected AbstractItemSelector(@NotNull WorkingCopy workingCopy, @NotNull ProjectFrame project) {
        this.workingCopy = workingCopy;
        this.project = project;
        this.selectionModel = project.getStatusModel();
        this.shell = project.getTree().getShell();
    }

    /**
     * Items that resolve to null, or to an entry that is neither a directory nor a file, clear
     * allValidType. Directories are counted and skipped unless the collection holds exactly that
     * one item; then the directory node is selected and the method returns without any dialog.
     */
    public final void selectItems(Collection items) {
        boolean allValidType = true;
        int dirCount = 0;
        
        Set selected = new HashSet();

        // Collect nodes
        for (final Object item : items) {
            final RepositoryLocation path = resolveItem(item);
            if (path == null) {
                allValidType = false;
                continue;
            }

            // A null result from the lookup fails both instanceof checks below and so counts as an
            // invalid item.
            final StatusEntry model = StatusEntries.findModelForPath(workingCopy.getModel(), path, null);
            if (model instanceof DirectoryNodeStatus) {
                // The size check is on the whole input, not on what resolved, so a directory next
                // to any second item, even an unresolvable one, is only counted.
                if (items.size() == 1) {
                    selectNode(model.getNode(), workingCopy.getContext());
                    return;
                }
                dirCount++;
                continue;
            }
            if (!(model instanceof FileEntry)) {
                allValidType = false;
                continue;
            }
            selected.add(model);
        }

        // Example: items {dir, dir} give dirCount 2 with allValidType true, so the message says
        // only one directory can be selected; items {dir, unknown} give the text saying
        // directories were ignored.
        if (selected.isEmpty()) {
            final String msg;
            if (dirCount > 0) {
                msg = allValidType ? 
                        "Only one directory can be selected." 
                    :
                        "No file could be found in the working copy. Directories were ignored.";
            }
            else {
                msg = "No file could be found in the working copy.";
            }
            DialogHelper.showError(RevisionActionTexts.getSelectInProjectLabel(), "Nothing could be selected.", msg, false, shell);
            return;
        }

        // At least one file entry reached this point, so only partial failures remain to be
        // reported.
        reportSelectionProblems(selected, allValidType, dirCount, workingCopy.getContext());
    }

    /**
     * Subclass hook that maps a caller item to a repository path, or returns null when the item
     * cannot be mapped; null marks the selection as containing invalid items.
     */
    protected abstract @Nullable RepositoryLocation resolveItem(@NotNull Object item);

    private void selectNode(RepositoryLocation path, NodeContext context) {
        // Builds a view node for the path under the context's root, makes it the status model's
        // selection and then refreshes the model.
        final ViewNode selected = WorkingFileNode.create(context.getRootNode(), path);
        TreeNodes.select(selected, selectionModel);
        selectionModel.update();
    }

    private void reportSelectionProblems(Set selected, 
                                         boolean allValidType, int dirCount, NodeContext context) {
        boolean allSelected = false;
        final String msg;

        // The count comes from the status model after expandSelection; zero means nothing was
        // pushed into it.
        final int selectedCount = expandSelection(context.getRootNode(), selected, project.isEnabled());
        // allSelected holds only when the model reports exactly as many selected entries as file
        // entries were collected, e.g. 3 collected and 3 selected.
        if (selectedCount == selected.size())
            allSelected = true;

        // No dialog appears when every file was selected, every item was valid and no directory
        // was skipped.
        if (!allSelected || !allValidType || dirCount > 0) {
            if (!allSelected) {
                if (!allValidType) {
                    msg = "Some items could not be found in the working copy and some were not visible (see options in the View menu).";
                }
                else {
                    msg = "Some items were not visible (see options in the View menu).";
                }
            }
            else {
                if (allValidType) {
                    // Pluralizes the count: 1 gives "1 directory", 2 gives "2 directories".
                    msg = dirCount + " director" + (dirCount > 1 ? "ies" : "y") + " could not be selected.";
                }
                else {
                    msg = "Some items could not be found in the working copy.";
                }
            }

            DialogHelper.showError(RevisionActionTexts.getSelectInProjectLabel(), "Could not select all items.", msg, false, shell);
        }
    }

    /**
     * Finds the tree node holding the items below the given root and maps it to a value node in
     * the status model. It selects that value if needed, installs the items and returns the
     * model's selected count. Each failed lookup returns 0.
     */
    private int expandSelection(@Nullable ViewNode selected, Set items, boolean isProjectActive) {
        ViewNode found = (ViewNode) TreeNodes.find(selected, items, ChildSources.DEFAULT, ChildSources.DEFAULT);
        if (found == null)
            return 0;

        // With the project inactive, the found node must also list every item among its children,
        // otherwise nothing is selected.
        if (!isProjectActive && !containsAllOf(found, items, ChildSources.DEFAULT)) {
            return 0;
        }

        ValueTreeNode newValue = TreeNodes.findValue(selectionModel.getRootValue(), found);
        if (newValue == null)
            return 0;

        boolean doUpdate = true;
        final ValueTreeNode current = selectionModel.getCurrentValue();
        if (current != null) {
            // When the project is active, select is skipped if setValue on the current value
            // returns true; when inactive, it is skipped only if the current value is this same
            // object.
            doUpdate = isProjectActive ? !current.setValue(newValue) : current != newValue; 
        }

        if (doUpdate)
            selectionModel.select(newValue);

        // Items are set and the model updated even when select was skipped.
        selectionModel.setItems(items);
        selectionModel.update();
        
        return selectionModel.countSelected();
    }

    /**
     * True when the children the source reports for value include every element of items; an empty
     * set always passes.
     */
    private boolean containsAllOf(Object value, Set items, ChildSource source) {
        return source.childrenOf(value).containsAll(items);
    }
}
