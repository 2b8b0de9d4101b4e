package talvatra;

import java.util.List;

import com.miratra.app.gui.ChangeListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The selected rows of a table; its value is the focused row, and it tells its listeners when the
 * table's selection changes.
 */
final class RowSelection extends Selection implements SelectionModel {
    @NotNull
    private final TableController table;

    @NotNull
    public static RowSelection of(@NotNull final TableController table) {
        final RowSelection selection = new RowSelection(table);
        // Every viewer selection change fires the table's selected element to this selection's
        // listeners.
        table.getViewer().addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                selection.fire(table.getSelectedElement());
            }
        });
        return selection;
    }

    private RowSelection(@NotNull TableController table) {
        this.table = table;
    }

    @NotNull
    public List getItems() {
        return table.getSelectedRows();
    }

    @Nullable
    public Object getSingle() {
        final List rows = table.getSelectedRows();
        // Null both when nothing is selected and when more than one row is, e.g. two selected rows
        // give null.
        return rows.size() == 1 ? rows.get(0) : null;
    }

    @Nullable
    public Object getSingleItem() {
        return getSingle();
    }

    public void addListener(@NotNull final SelectionModelListener listener) {
        addListener(new ChangeListener() {
            public void onChange(Object source) {
                // The listener is handed this selection, not the source passed to onChange.
                listener.onSelectionChanged(RowSelection.this);
            }
        });
    }

    public void addSelectionListener(@NotNull final SelectionListener listener) {
        addListener(new ChangeListener() {
            public void onChange(Object source) {
                // Every change commits the selected edit, whatever the change was.
                listener.commitSelectedEdit();
            }
        });
    }
}
