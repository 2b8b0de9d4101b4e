package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Toggle action for merge coloring; checked while the graph renderer is active, and running it
 * switches the context to that renderer.
 */
final class GraphSettingsPanel extends Action {
    public GraphSettingsPanel(@NotNull MergeContext model) {
        super();
        this.model = model;
        setEnabled(true);
        // The listener is registered before the first sync, so a change made right after
        // construction is reflected.
        model.addChangeListener(new GraphSettingsPanelListener(this));
        updateFromModel();
    }

    @Override
    protected void run() {
        model.showGraphView();
    }

    final void updateFromModel() {
        setChecked(model.isGraphViewActive());
    }

    private final MergeContext model;
}
