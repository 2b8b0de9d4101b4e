/*
 * On each branch selection change, copies the window's currently visible items into the merge
 * context as its selected filters; the selection argument itself is not read.
 */
package talvatra;

import com.miratra.app.gui.State;

class GraphSelectionListener implements State<BranchSelectionModel> {
    GraphSelectionListener(final RevisionGraphWindow aView, final MergeContext aModel) {
        super();
        view = aView;
        model = aModel;
    }

    @Override
    public void onChange(BranchSelectionModel selection) {
        model.setSelectedFilters(view.graphModel.getVisibleItems());
    }

    final MergeContext model;
    final RevisionGraphWindow view;
}
