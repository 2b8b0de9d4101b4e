package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Binds a table to an observable list: the table's rows follow the list.
 */
public final class TableBinding implements TableViewPart {
    private final TableController controller;
    private final TableModel model;

    public TableBinding(@NotNull TableController controller) {
        this.controller = controller;
        // The model is created here and owned by this binding; setSource replaces the list it
        // follows.
        this.model = new TableModel(controller);
    }

    @NotNull
    public TableController getController() {
        return controller;
    }

    public ObservableList getSource() {
        return model.getRows();
    }

    public void setSource(@NotNull ObservableList source) {
        model.setRows(source);
    }
}
