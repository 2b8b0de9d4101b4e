package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Entry list panel over a ViewModel; it only adds null checks to the base constructor.
 */
public final class ViewPanel extends EntryListPanelBase {
    private final Selection selectionProvider = new Selection();
    private final List filters = new ArrayList();
    private Action renameHandler;

    public ViewPanel( EntryTable tasks, ViewModel viewModel ) {
            super( tasks, viewModel );

        if ( tasks == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        if ( viewModel == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }

    @NotNull
    public Selection getSelectionProvider() {
        return selectionProvider;
    }

    public void setRemovalHandler( @NotNull Action removalHandler ) {
        setDeleteAction( removalHandler );
    }

    public void setRenameHandler( @NotNull Action renameHandler ) {
        this.renameHandler = renameHandler;
    }

    /**
     * Builds the buttons, the rename handler after add and delete; the filters stay with the panel
     * while its control lives.
     */
    public Control createControl( @NotNull List filters, @NotNull Composite parent ) {
        this.filters.addAll( filters );
        Control control = createButtons( renameHandler != null ? Collections.singletonList( renameHandler ) : Collections.emptyList(), parent );
        control.addListener( org.eclipse.swt.SWT.Dispose, event -> this.filters.clear() );
        return control;
    }

    /**
     * Hands a change to the filters; each one that accepts it applies it.
     */
    public void applyChange( Object change ) {
        for ( Object filter : new ArrayList( filters ) ) {
            if ( ( (SelectionFilter)filter ).acceptsObject( change ) ) {
                ( (SelectionFilter)filter ).applyTo( change );
            }
        }
    }

    public void setBindings( @NotNull BindingContext bindings ) {
        attachTo( bindings );
    }

    /**
     * The panel's selection, read as its single selected entry.
     */
    public final class Selection implements SelectionModel {
        public List getItems() {
            return getSelectionModel().getItems();
        }

        public Object getSingleItem() {
            return getSelectionModel().getSingleItem();
        }

        public Object getSelection() {
            return getSingleItem();
        }

        public void addListener( @NotNull SelectionListener4 listener ) {
            getSelectionModel().addListener( listener );
        }

        public void addSelectionListener( @NotNull final SelectionListener listener ) {
            addListener( selection -> listener.commitSelectedEdit() );
        }
    }
}
