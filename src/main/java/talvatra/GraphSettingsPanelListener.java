/*
 * Keeps the panel in step with the merge context: any context change makes the panel re-read
 * whether the graph view is active.
 */
package talvatra;

import com.miratra.app.gui.State;

class GraphSettingsPanelListener implements State<MergeContext> {
    GraphSettingsPanelListener(final GraphSettingsPanel aPanel) {
        super();
        panel = aPanel;
    }

    @Override
    public void onChange(MergeContext context) {
        panel.updateFromModel();
    }

    final GraphSettingsPanel panel;
}
