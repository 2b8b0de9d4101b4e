package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Moves the selected entry of an entry list one place up, by button or by its key stroke on
 * the list's control; disabled unless exactly one entry is selected and it is not the first.
 */
final class EntryMoveUpAction extends ChildAction {

    public EntryMoveUpAction( @NotNull CommandSet cmdSet, @NotNull EntryListPanelBase owner, @NotNull Control control ) {
        super( cmdSet, owner );
        setLabel( UiStrings2.getMoveUpLabel() );
        setKeyStroke( CommandBar.secondaryStroke );
        control.addKeyListener( new KeyAdapter() {
            public void keyPressed( KeyEvent e ) {
                // The modifiers held must equal the stroke's exactly, so the same key with an
                // extra modifier does not move the entry.
                if ( e.keyCode == CommandBar.secondaryStroke.getNaturalKey()
                     && ( e.stateMask & SWT.MODIFIER_MASK ) == CommandBar.secondaryStroke.getModifierKeys() ) {
                    // Cancels the control's own handling of the key, so the stroke only moves the
                    // entry.
                    e.doit = false;
                    execute( e.widget );
                }
            }
        } );
        cmdSet.register( this );
    }

    @Override
    protected boolean isEnabled( @NotNull CommandSet cmdSet ) {
        int index = cmdSet.getSelectedIndex();
        // index > 0 rules out both -1 (no selection) and the first entry, which cannot move up.
        return cmdSet.getSelectionCount() == 1 && index >= 0 && index > 0;
    }

    @Override
    protected void performAction( Object dataItem ) {
        CommandSet cmdSet = (CommandSet)dataItem;
        ObservableList list = getOwner().getContext().getModel();
        int index = cmdSet.getSelectedIndex();
        // Remove, then insert one place earlier: for index 3 the entry ends at 2 and the former
        // entry 2 moves to 3.
        Object entry = list.remove( index );
        list.add( index - 1, entry );
        // Reselects the moved entry, so pressing the key again keeps moving the same one.
        getContent().select( entry );
    }
}
