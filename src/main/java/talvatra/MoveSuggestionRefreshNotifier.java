package talvatra;

/**
 * Sends the selected row's current value to the listener on each refresh, or null when no row is
 * selected.
 */
class MoveSuggestionRefreshNotifier implements ViewRefreshListener {
    final SwitchResultListener listener;
    final EntryPickerPanel owner;

    MoveSuggestionRefreshNotifier(EntryPickerPanel owner, SwitchResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Same forwarding as the selection notifier, but triggered by a refresh.
     */
    public void refresh() {
        MoveSuggestionRow row = (MoveSuggestionRow) this.owner.table.getSelectedElement();
        this.listener.accept(row != null ? row.getCurrent() : null);
    }
}
