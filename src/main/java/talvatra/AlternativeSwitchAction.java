/*
 * Menu action that lets the user pick a different move candidate for the selected suggestion row.
 * It is eligible only when the row offers at least two candidates. When run, it opens
 * AlternativeSwitchDialog with the row's candidates minus the current one. AlternativeSwitchJob
 * then writes the choice back to the row and to the table.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

final class AlternativeSwitchAction extends SelectionAction {
    /**
     * Package-visible so AlternativeSwitchJob can refresh the edited row in this table after a
     * switch.
     */
    final TableController table;
    private final DialogHost shell;

    public AlternativeSwitchAction(TableController table, DialogHost shell, Selection selection) {
        super(selection);
        if (table == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (shell == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (selection == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.table = table;
        this.shell = shell;
        this.setLabel(MoveStrings.getAlternativesLabel());
        selection.addListener(this);
    }

    @Override
    protected boolean isEligible(Selection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (!super.isEligible(selection)) {
            return false;
        }

        // The selection value is cast to MoveSuggestionRow, so any other value type throws
        // ClassCastException.
        final MoveSuggestionRow row = (MoveSuggestionRow) selection.getValue();
        if (row == null) {
            return false;
        }

        // At least two candidates are needed because the current one is removed before the dialog
        // opens; with only one candidate the dialog's list would be empty.
        return row.getAlternatives().getCandidates().size() >= 2;
    }

    protected void openAlternatives(Selection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        MoveSuggestionRow row = (MoveSuggestionRow) selection.getValue();
        if (row != null) {
            // Copied into a new list so removing the current candidate leaves the row's own list
            // unchanged, e.g. candidates [A, B, C] with current B give [A, C].
            List selections = new ArrayList(row.getAlternatives().getCandidates());
            selections.remove(row.getCurrent());

            final AlternativeSwitchDialog dialog = new AlternativeSwitchDialog(selections, this.shell);
            // The job keeps the dialog and the row so it can apply the dialog's choice to this
            // row.
            dialog.open(new AlternativeSwitchJob(this, dialog, row));
        }
    }

    @Override
    protected void openAlternatives(Object object) {
        this.openAlternatives((Selection) object);
    }

    @Override
    protected boolean isEligible(Object object) {
        return this.isEligible((Selection) object);
    }
}
