/*
 * When the editor reports a change, redraws the dialog's branch table first and then reapplies the
 * dialog's selection, in that order.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class GraphRefreshListener implements ChangeListener2 {
    GraphRefreshListener(final BranchFilterDialog aModel) {
        super();
        model = aModel;
    }

    @Override
    public void onChanged(@NotNull AbstractEditor editor) {
        model.branchTable.refresh();
        model.applySelection();
    }

    final BranchFilterDialog model;
}
