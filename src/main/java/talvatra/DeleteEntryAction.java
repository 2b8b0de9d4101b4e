package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Removes the selected entries from the list of an entry list panel; enabled while any entry is
 * selected.
 */
class DeleteEntryAction extends BaseAction {
    @NotNull
    private final EntryListPanelBase panel;

    DeleteEntryAction( @NotNull SelectionModel selectionModel, @NotNull EntryListPanelBase panel ) {
        super( selectionModel );
        this.panel = panel;
        setLabel( UiStrings2.getDeleteLabel() );
        // Enablement is rechecked on every selection change.
        selectionModel.addListener( new SelectionModelListener() {
            public void onSelectionChanged( SelectionEvent selection ) {
                updateState();
            }
        } );
    }

    @Override
    protected boolean isEnabled( Object selectionModel ) {
        // Expects a SelectionModel; any other argument throws ClassCastException.
        return !( (SelectionModel)selectionModel ).getItems().isEmpty();
    }

    @NotNull
    protected final TableController getTable() {
        return panel.getEntries();
    }

    @NotNull
    protected final EntryListPanelBase.Viewer getViewer() {
        return panel.getViewer();
    }

    protected void removeEntries( @NotNull SelectionModel model ) {
        panel.getContext().getModel().removeAll( model.getSelectedItems() );
    }

    protected void removeEntries( @NotNull RowSelection selection ) {
        // The selection must also be a SelectionModel, or the cast throws.
        removeEntries( (SelectionModel)selection );
    }

    /**
     * Hook between performAction and removal; overriding it changes what the action does.
     */
    protected void processItem( Object selectionModel ) {
        removeEntries( (SelectionModel)selectionModel );
    }

    @Override
    protected void performAction( Object selectionModel ) {
        processItem( selectionModel );
    }
}
