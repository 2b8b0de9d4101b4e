/*
 * Applies the candidate picked in AlternativeSwitchDialog to its suggestion row, then refreshes
 * that row in the owning action's table.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

class AlternativeSwitchJob extends PrimaryChoiceListener {
    final AlternativeSwitchDialog dialog;
    final MoveSuggestionRow selected;
    final AlternativeSwitchAction owner;

    AlternativeSwitchJob(AlternativeSwitchAction action, AlternativeSwitchDialog dialog, MoveSuggestionRow row) {
        this.owner = action;
        this.dialog = dialog;
        this.selected = row;
    }

    @Override
    protected void onPrimary() {
        MoveCandidate se = this.dialog.getSelectedCandidate();
        // A null choice leaves both the row and the table untouched.
        if (se != null) {
            this.selected.setCurrent(se);
            // The same one-element set is passed as both the old and the new items, so the table
            // replaces the row with itself in its updated state.
            Set set = Collections.singleton(this.selected);
            this.owner.table.replaceItems(set, set);
        }
    }
}
