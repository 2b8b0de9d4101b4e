package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A table of entries with a column of buttons beside it: add, delete and the commands given by the
 * caller, all acting on the entries selected in the table.
 */
public class EntryListPanelBase {

    private final EntryTable table;
    private final EntryTarget target;
    /**
     * Every action registers with this command set, and it holds the current table selection that
     * the actions read.
     */
    private final CommandSet selectionModel = new CommandSet();
    private final Action addAction;
    private Action deleteAction;
    private final List buttons = new ArrayList();

    /**
     * Lays the table and the buttons out side by side: the table takes the room, the buttons keep
     * their width and start at the top.
     */
    public static void alignControls( @NotNull Control table, @NotNull Control buttons ) {
        Composite parent = table.getParent();
        parent.setLayout( new GridLayout( 2, false ) );
        table.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );
        buttons.setLayoutData( new GridData( SWT.FILL, SWT.TOP, false, false ) );
    }

    public EntryListPanelBase( @NotNull EntryTable table, @NotNull EntryTarget target ) {
        this.table = table;
        this.target = target;
        // Made once per panel, so every button column this panel builds shares the same add
        // action.
        this.addAction = new AddItemAction( selectionModel, this );
        // Each change of the table selection is copied into the command set, so the actions see
        // the current entries and index.
        table.getViewer().addSelectionChangedListener( new ISelectionChangedListener() {
            public void selectionChanged( SelectionChangedEvent event ) {
                updateSelection( (IStructuredSelection)event.getSelection() );
            }
        } );
    }

    @NotNull
    public final CommandSet getSelectionModel() {
        return selectionModel;
    }

    @NotNull
    public final EntryTarget getContext() {
        return target;
    }

    /**
     * The panel as its actions see it: its model is the panel's target.
     */
    @NotNull
    public final Viewer getViewer() {
        // A new object on each call; it holds no state of its own and always answers with the
        // panel's target.
        return new Viewer() {
            public EntryTarget getModel() {
                return target;
            }
        };
    }

    @NotNull
    public final TableController getEntries() {
        return table.getController();
    }

    /**
     * Takes effect only for button columns built after this call, since createButtons reads it
     * while building.
     */
    public final void setDeleteAction( @NotNull Action deleteAction ) {
        this.deleteAction = deleteAction;
    }

    /**
     * Builds the button column: add first, then delete when one is set, then the given commands.
     */
    public Control createButtons( @NotNull List commands, @NotNull Composite parent ) {
        Composite panel = new Composite( parent, SWT.NONE );
        GridLayout layout = new GridLayout( 1, true );
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        panel.setLayout( layout );

        // The buttons follow this order top to bottom: add, then delete if set, then the caller's
        // commands in their given order.
        List actions = new ArrayList();
        actions.add( addAction );
        if ( deleteAction != null ) {
            actions.add( deleteAction );
        }
        actions.addAll( commands );
        for ( Iterator it = actions.iterator(); it.hasNext(); ) {
            Button button = new Button( panel, SWT.PUSH );
            button.setLayoutData( new GridData( SWT.FILL, SWT.TOP, true, false ) );
            ( (Action)it.next() ).install( button );
            // Kept so attachTo can later bind them; each createButtons call adds its buttons to
            // this same list.
            buttons.add( button );
        }
        return panel;
    }

    public final Control build( @NotNull List commands, @NotNull Composite parent ) {
        return createButtons( commands, parent );
    }

    public final Control createPanel( @NotNull List commands, @NotNull Composite parent ) {
        return createButtons( commands, parent );
    }

    /**
     * Gives the buttons their mnemonics.
     */
    public final void attachTo( @NotNull BindingContext bindings ) {
        // Only buttons built so far are handed over, so this should run after createButtons.
        for ( Iterator it = buttons.iterator(); it.hasNext(); ) {
            bindings.add( (Control)it.next() );
        }
    }

    public final void configure( @NotNull BindingContext bindings ) {
        attachTo( bindings );
    }

    public final void attach( @NotNull BindingContext bindings ) {
        attachTo( bindings );
    }

    public final void attachButtons( @NotNull BindingContext bindings ) {
        attachTo( bindings );
    }

    private void updateSelection( IStructuredSelection selection ) {
        List selected = selection.toList();
        // The index is that of the first selected entry in the target's list, and -1 when the
        // selection is empty.
        int index = selected.isEmpty() ? -1 : target.getModel().indexOf( selected.get( 0 ) );
        selectionModel.setSelection( selected, index );
    }

    /**
     * The view of the panel's entries.
     */
    public interface Viewer {
        @NotNull
        EntryTarget getModel();
    }
}
