/*
 * A menu action for the recursive tag/branch view. Running it only asks the controller to
 * recompute its filter mode; the action holds no state of its own.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class RecursiveViewOption extends Action {

    private final BranchViewController controller;

    public RecursiveViewOption(@NotNull final BranchViewController controller) {
        this.controller = controller;
        setText("Recursive View");
        setDescription("If selected, show also branches and tags below the selected branch in the branching structure.");
        setImage(Icons.getTagBrowserRecursiveIcon());
        setEnabled(true);
    }

    @Override
    protected void run() {
        controller.updateFilterMode();
    }
}
