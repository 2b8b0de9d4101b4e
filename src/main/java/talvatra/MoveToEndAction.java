package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Edits the selected entry of a view panel through the panel's target; the task given to runMove
 * runs once the edit is done, by default showing the edited entry again. Enabled while exactly one
 * entry is selected.
 */
class MoveToEndAction extends BaseAction {
    @NotNull
    private final EntryListPanelBase panel;

    MoveToEndAction( @NotNull SelectionModel selectionModel, @NotNull EntryListPanelBase panel ) {
        super( selectionModel );
        this.panel = panel;
        setLabel( UiStrings2.getEditLabel() );
        // Re-evaluates enablement whenever the selection changes.
        selectionModel.addListener( new SelectionModelListener() {
            public void onSelectionChanged( SelectionEvent selection ) {
                updateState();
            }
        } );
    }

    @NotNull
    protected final EntryListPanelBase.Viewer getViewer() {
        return panel.getViewer();
    }

    @Override
    protected boolean isEnabled( Object selectionModel ) {
        // Enabled only for a single entry, which matches the getSingle call in moveToEnd.
        return ( (SelectionModel)selectionModel ).getItems().size() == 1;
    }

    protected void moveToEnd( @NotNull RowSelection selection ) {
        // Fails here, rather than deep inside the edit, when the selection holds no single entry.
        final Object entry = Diagnostics.checkNotNull( selection.getSingle() );
        runMove( selection, new Runnable() {
            public void run() {
                // Runs after the edit and refreshes only the edited entry's row.
                panel.getEntries().updateRows( Collections.singleton( entry ) );
            }
        } );
    }

    /**
     * Subclasses can pass their own follow-up task; the edit receives the panel and the task.
     */
    protected final void runMove( @NotNull RowSelection selection, @NotNull Runnable task ) {
        ( (ViewModel)getViewer().getModel() ).applyEdit( selection.getSingle(), panel, task );
    }

    @Override
    protected void performAction( Object selection ) {
        moveToEnd( (RowSelection)selection );
    }
}
