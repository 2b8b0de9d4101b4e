package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Ticks and unticks the selected entries of an unlock table: remove unticks them, add ticks them.
 */
final class UnlockEntryHandler {
    @NotNull
    public com.miratra.app.gui.EntryActions createActions(@NotNull TableController table) {
        return new com.miratra.app.gui.EntryActions(new SelectAction(table, false), new SelectAction(table, true));
    }

    private static final class SelectAction extends Action {
        private final TableController table;
        private final boolean selected;

        SelectAction(TableController table, boolean selected) {
            this.table = table;
            this.selected = selected;
        }

        protected void run() {
            List rows = table.getSelectedRows();
            for (Iterator it = rows.iterator(); it.hasNext();) {
                ((UnlockEntry) it.next()).setSelected(selected);
            }
            table.updateRows(rows);
        }
    }
}
