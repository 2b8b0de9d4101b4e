/*
 * Shows a chooser of details items next to one DetailsController, which edits the chosen item.
 * createControl must run before setItems or selectItem, because it creates detailsTable and
 * registers SelectionListener2 on it. When the user picks an item in the chooser, the choice
 * reaches selectItem through that listener. selectItem first saves the item shown so far through
 * the controller, so edits survive a switch, and then shows the new one. setItems replaces the
 * list and always shows its first item.
 */
package talvatra;

import java.util.List;

import com.miratra.app.gui.Composites;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class SingleFilePanel implements DetailsPane {
    private final DetailsController controller;
    UrlChooser detailsTable;
    /**
     * The item the controller is showing now; null until setItems has run.
     */
    private DetailsItem selectedItem;

    public SingleFilePanel(DetailsHost detailPanel, RequestHandler requestHandler, CommitWorkflowContext host, ChangeModel editor, DialogFactory dialogFactory, ChangeDetector changeDetector, ActionHandler handler, DialogBuilderFactory dialogFieldBuilder, TaskExecutor taskExecutor, DialogHost dialogHost) {
        this.controller = new DetailsController(detailPanel, requestHandler, host, editor, dialogFactory, changeDetector, handler, dialogFieldBuilder, taskExecutor, dialogHost);
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite panel = Composites.create(parent);
        this.detailsTable = new ChangeItemProvider(this, Texts.detailsTitle(), panel);
        // This listener is how a user's pick in the chooser gets back into selectItem.
        this.detailsTable.addListener(new SelectionListener2(this));
        GridBuilder builder = new GridBuilder(panel);
        builder.addColumnFixed();
        builder.addDefaultColumnPadding();
        builder.addColumnResizable();
        builder.addRowFixed();
        builder.addDefaultRowGap();
        builder.addRowResizable();
        builder.placeControl(this.detailsTable.getControl(), 0, 0);
        builder.placeControl(this.controller.createControl(panel), 2, 0, 1, 3);
        return panel;
    }

    @NotNull
    public Control getContentControl() {
        return this.controller.getContentControl();
    }

    /**
     * Keeps the selection and only saves the shown item's state.
     */
    public void saveSelectedItem() {
        if (this.selectedItem != null) {
            this.controller.saveItem(this.selectedItem);
        }
    }

    public void setItems(List items) {
        this.detailsTable.setItems(items);
        // Clearing this first makes selectItem skip the save, so no item from the old list is
        // written back; an empty list fails at get(0).
        this.selectedItem = null;
        this.selectItem((DetailsItem) items.get(0));
    }

    public void selectItem(DetailsItem item) {
        // Picking the item that is already shown does nothing: no save, no redisplay.
        if (this.selectedItem != item) {
            if (this.selectedItem != null) {
                // store the state of the item shown so far before switching
                this.saveSelectedItem();
                this.selectedItem = (DetailsItem) this.detailsTable.getSelection();
            }

            // The chooser is updated here as well, so a call from setItems also moves the visible
            // selection.
            this.detailsTable.setSelection(item);
            this.controller.showItem(item);
            this.selectedItem = item;
        }
    }

    public DetailsController getController() {
        return this.controller;
    }

    public void refresh() {
        this.controller.refresh();
    }
}
