/*
 * Recomputes the filter dialog's warning whenever its selection model reports a change.
 */
package talvatra;

class ModelUpdateListener implements SelectionModelListener {
    ModelUpdateListener(final BranchFilterDialog aModel) {
        super();
        model = aModel;
    }

    @Override
    public void onSelectionChanged(SelectionEvent e) {
        model.refreshWarning();
    }

    final BranchFilterDialog model;
}
