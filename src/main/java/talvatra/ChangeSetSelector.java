/*
 * Shows a list of change sets in a combo box and maps the selected combo index back to the
 * matching StatusIndexEntry. setChangeSets must run before getSelected, because changeSets starts
 * as null. An empty list puts one placeholder item in the combo and disables it. In that case
 * getSelected returns null and confirm returns false.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

final class ChangeSetSelector {
    private final ChangeSetCombo panel;
    /**
     * Holds the entries in the same order as the combo labels, so a combo index is also an index
     * into this list.
     */
    private List changeSets;

    public ChangeSetSelector(String string, Composite composite) {
        panel = new ChangeSetCombo(string, composite);
    }

    public LabeledControl getPanel() {
        return panel;
    }

    public StatusIndexEntry getSelected() {
        if (changeSets.isEmpty()) {
            return null;
        } else {
            // This works only because setChangeSets filled the combo from this same list in the
            // same order.
            return (StatusIndexEntry) changeSets.get(panel.getSelectedIndex());
        }
    }

    public void setReady(boolean ready) {
        panel.setReady(ready);
    }

    /**
     * Keeps the list by reference and rebuilds the labels. The preselected entry is the first one
     * that is the same object as changeSet. A null changeSet, or one that is not in the list,
     * leaves index 0 selected. For example, with entries [A, B, C] and changeSet B, index 1 is
     * selected.
     */
    public void setChangeSets(List list, StatusIndexEntry changeSet) {
        changeSets = list;

        if (list.isEmpty()) {
            panel.setItems(Collections.singletonList("No target change set available"));
            panel.setEnabled(false);
        } else {
            List labels = new ArrayList(list.size());

            int selectedIndex = 0;
            int index = 0;

            for (Iterator iterator = list.iterator(); iterator.hasNext(); index++) {
                StatusIndexEntry cs = (StatusIndexEntry) iterator.next();
                labels.add(cs.getLabel());

                // Matching is by identity, not by equals, so an equal but different object does
                // not select its entry.
                if (changeSet != null && cs == changeSet) {
                    selectedIndex = index;
                }
            }

            panel.setItems(labels);
            panel.setSelectedIndex(selectedIndex);
            panel.setEnabled(true);
        }
    }

    public void setListener(@NotNull BindingContext listener) {
        panel.setListener(listener);
    }

    /**
     * The combo is disabled only when setChangeSets received an empty list. So a false result
     * means there was nothing to choose.
     */
    public boolean confirm() {
        if (!panel.getCombo().isEnabled()) {
            return false;
        } else {
            panel.confirmSelection();
            return true;
        }
    }
}
