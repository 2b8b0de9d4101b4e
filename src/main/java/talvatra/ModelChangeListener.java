/*
 * Forwards every merge context change to the refresh item so it re-reads its state from the model.
 */
package talvatra;

import com.miratra.app.gui.State;

class ModelChangeListener implements State<MergeContext> {
    ModelChangeListener(final RevisionGraphRefreshItem aModel) {
        super();
        model = aModel;
    }

    @Override
    public void onChange(MergeContext context) {
        model.updateFromModel();
    }

    final RevisionGraphRefreshItem model;
}
