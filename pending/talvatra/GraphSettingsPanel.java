package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Toggle action whose checked state mirrors the context's merge display flag; running it calls
 * apply on the context.
 */
final class GraphSettingsPanel extends Action {
    public GraphSettingsPanel(@NotNull MergeContext model) {
        super();
        this.model = model;
        setEnabled(true);
        // The listener is registered before the first sync, so a change made right after
        // construction is reflected.
        model.addListener(new GraphSettingsPanelListener(this));
        updateFromModel();
    }

    @Override
    protected void run() {
        model.apply();
    }

    final void updateFromModel() {
        setChecked(model.isShowMerges());
    }

    private final MergeContext model;
}
