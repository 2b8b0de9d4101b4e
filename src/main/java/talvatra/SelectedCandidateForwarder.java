package talvatra;

/**
 * Passes the selected candidate of the picker's table to a switch result listener.
 */
class SelectedCandidateForwarder implements Trigger {
    final SwitchResultListener listener;
    final EntryPickerPanel owner;

    SelectedCandidateForwarder(EntryPickerPanel owner, SwitchResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Forwards the current candidate of the selected row to the listener, or null when no row is
     * selected.
     */
    public void fire() {
        // The cast needs every table element to be a MoveSuggestionRow.
        MoveSuggestionRow row = (MoveSuggestionRow) this.owner.table.getSelectedElement();
        this.listener.accept(row != null ? row.getCurrent() : null);
    }
}
