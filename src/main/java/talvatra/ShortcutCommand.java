package talvatra;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.bindings.keys.KeyStroke;

/**
 * Base class for actions directly executed when a key shortcut is pressed.
 */
abstract class ShortcutCommand extends BaseAction {

    /**
     * Creates a new command, and registers it with the command set.
     *
     * @param   label         the action label.
     * @param   keyStroke     the key stroke triggering the action, or null.
     * @param   cmdSet        the command set to register the action with.
     */
    public ShortcutCommand( String label, KeyStroke keyStroke, CommandSet cmdSet ) {
        // The base constructor runs before the null check, so a null command set may fail inside
        // it instead of with this message.
        super( cmdSet );

        if ( cmdSet == null ) throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
        setLabel( label );
        setKeyStroke( keyStroke );
        // Registration happens last so the action is fully labeled and bound before the command
        // set can see it.
        cmdSet.register( this );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isEnabled( CommandSet cmdSet ) {
        if ( cmdSet == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        return super.isEnabled( cmdSet ) && cmdSet.getSelectionCount() > 0;
    }

    /**
     * Performs the action for the selected items of the given command set.
     *
     * @param   cmdSet    the command set providing the selection.
     */
    protected void applyTo( CommandSet cmdSet ) {
        if ( cmdSet == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        // The selection is copied so apply can work on a stable list even if the selection changes
        // meanwhile.
        apply( new ArrayList( cmdSet.getSelection() ) );
    }

    /**
     * Performs the action for all selected items.
     *
     * @param   items   the list of all selected items.
     */
    protected abstract void apply( Collection items );

    /**
     * {@inheritDoc}
     */
    @Override
    protected void performAction( Object dataItem ) {
        // The data item handed to this action must be a CommandSet; any other type fails with
        // ClassCastException.
        applyTo( ( CommandSet )dataItem );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isApplicable( Object dataItem ) {
        return isEnabled( ( CommandSet )dataItem );
    }
}
