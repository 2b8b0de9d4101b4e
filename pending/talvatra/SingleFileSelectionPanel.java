/*
 * Details pane for exactly one item: it has no chooser, and the controller's own control fills the
 * whole pane. setItems accepts only a one-element list, stores that element as selectedFile and
 * shows it. selectItem accepts only that same item. saveSelectedItem writes it back through the
 * controller, and does nothing until setItems has run.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class SingleFileSelectionPanel implements DetailsPane {
    private final DetailsController controller;
    private DetailsItem selectedFile;

    public SingleFileSelectionPanel(DetailsHost detailPanel, RequestHandler requestHandler, CommitWorkflowContext host, ChangeModel editor, DialogFactory dialogFactory, ChangeDetector changeDetector, ActionHandler handler, DialogBuilderFactory dialogFieldBuilder, TaskExecutor taskExecutor, DialogHost dialogHost) {
        this.controller = new DetailsController(detailPanel, requestHandler, host, editor, dialogFactory, changeDetector, handler, dialogFieldBuilder, taskExecutor, dialogHost);
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        return this.controller.createControl(parent);
    }

    @NotNull
    public Control getContentControl() {
        return this.controller.getContentControl();
    }

    public void saveSelectedItem() {
        if (this.selectedFile != null) {
            this.controller.saveItem(this.selectedFile);
        }
    }

    public void setItems(List items) {
        // Lists of any other size, including empty ones, are rejected by this check before get(0)
        // runs.
        Diagnostics.check(items.size() == 1);
        this.selectedFile = (DetailsItem) items.get(0);
        this.selectItem(this.selectedFile);
    }

    public void selectItem(DetailsItem item) {
        // Any item other than the one given to setItems is rejected.
        Diagnostics.check(item == this.selectedFile);
        this.controller.showItem(item);
    }

    public DetailsController getController() {
        return this.controller;
    }

    public void refresh() {
        this.controller.refresh();
    }
}
