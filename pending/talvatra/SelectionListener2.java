/*
 * Reacts to each change in the panel's details table by asking the panel to show whichever item
 * the table now has selected.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class SelectionListener2 implements ChangeListener2 {
    final SingleFilePanel panel;

    SelectionListener2(SingleFilePanel panel) {
        this.panel = panel;
    }

    public void onChanged(@NotNull AbstractEditor editor) {
        this.panel.selectItem((DetailsItem) this.panel.detailsTable.getSelection());
    }
}
