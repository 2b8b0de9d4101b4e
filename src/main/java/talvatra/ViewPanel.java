package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Entry list panel over a ViewModel; the changes it is handed reach the filters of its dispatcher.
 */
public final class ViewPanel extends EntryListPanelBase {
    private final RowSelection selectionProvider = RowSelection.of( getEntries() );
    private final ChangeFilterDispatcher dispatcher = new ChangeFilterDispatcher();
    private final EntryTable model;
    private Action renameHandler = new MoveToEndAction( selectionProvider, this );

    public ViewPanel( EntryTable tasks, ViewModel viewModel ) {
            super( tasks, viewModel );

        if ( tasks == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        if ( viewModel == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        this.model = tasks;
    }

    @NotNull
    public EntryTable getModel() {
        return model;
    }

    @NotNull
    public ChangeFilterDispatcher getDispatcher() {
        return dispatcher;
    }

    @NotNull
    public RowSelection getSelectionProvider() {
        return selectionProvider;
    }

    public void setRemovalHandler( @NotNull Action removalHandler ) {
        setDeleteAction( removalHandler );
    }

    public void setRenameHandler( @NotNull Action renameHandler ) {
        this.renameHandler = renameHandler;
    }

    /**
     * The default buttons of a view panel: add, delete, then the edit (rename) handler, then the given commands.
     */
    @Override
    public Control createButtons( @NotNull List commands, @NotNull Composite parent ) {
        List actions = new ArrayList( Collections.singletonList( renameHandler ) );
        actions.addAll( commands );
        return super.createButtons( actions, parent );
    }

    /**
     * Builds the buttons; the filters stay with the panel while its control lives.
     */
    public Control createControl( @NotNull List filters, @NotNull Composite parent ) {
        for ( Object filter : filters ) {
            dispatcher.addFilter( (SelectionFilter)filter );
        }
        Control control = createButtons( Collections.emptyList(), parent );
        control.addListener( org.eclipse.swt.SWT.Dispose, event -> dispatcher.dispose() );
        return control;
    }

    /**
     * Hands a change to the filters; each one that accepts it applies it.
     */
    public void applyChange( Object change ) {
        dispatcher.dispatch( change );
    }

    public void setBindings( @NotNull BindingContext bindings ) {
        attachTo( bindings );
    }
}
