package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The tick column of an unlock table, and the actions that untick (remove) and tick (add) the
 * selected entries.
 */
final class UnlockEntryHandler extends CheckBoxColumn {
    @NotNull
    public com.miratra.app.gui.EntryActions createActions(@NotNull TableController table) {
        // Order matters: the untick action comes first, the tick action second.
        return new com.miratra.app.gui.EntryActions(new SelectAction(table, false), new SelectAction(table, true));
    }

    @Override
    protected boolean isChecked(Object node) {
        return ((UnlockEntry) node).isSelected();
    }

    @Override
    protected void setChecked(Object node, boolean selected) {
        ((UnlockEntry) node).setSelected(selected);
    }

    private static final class SelectAction extends Action {
        private final TableController table;
        private final boolean selected;

        SelectAction(TableController table, boolean selected) {
            this.table = table;
            this.selected = selected;
        }

        protected void run() {
            // Every selected row must be an UnlockEntry, or the cast in the loop fails.
            List rows = table.getSelectedRows();
            for (Iterator it = rows.iterator(); it.hasNext();) {
                ((UnlockEntry) it.next()).setSelected(selected);
            }
            // One update call for all changed rows, after every entry is set.
            table.updateRows(rows);
        }
    }
}
