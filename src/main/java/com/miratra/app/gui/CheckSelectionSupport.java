package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import talvatra.Action;

/**
 * The check action of a checkbox column: it checks the selected rows that can be edited, or
 * unchecks them when all of them are checked already. Without a selection it works on all rows.
 */
public abstract class CheckSelectionSupport
{
    private final Action listener = new ToggleCheckAction( this );

    protected abstract Collection getAllElements();

    protected abstract Collection getSelectedElements();

    protected abstract boolean isChecked( @NotNull Object node );

    protected abstract boolean isEditable( Object node );

    protected abstract void toggle( @NotNull Object node );

    protected abstract void setSelection( @NotNull Set nodes );

    @NotNull
    public Action getListener()
    {
        return listener;
    }

    final void toggleSelected()
    {
        // The selection is read once, before any toggle, and reused at the end to restore it.
        final Collection selected = getSelectedElements();
        // An empty selection makes the action apply to every row.
        final Collection rows = selected.isEmpty() ? getAllElements() : selected;

        // Editable rows are collected first, so that allChecked is known before anything is
        // toggled.
        final List editable = new ArrayList();
        boolean allChecked = true;
        for ( final Iterator iterator = rows.iterator(); iterator.hasNext(); )
        {
            final Object node = iterator.next();
            if ( isEditable( node ) )
            {
                editable.add( node );
                // With no editable rows allChecked stays true, and the loop below does nothing.
                allChecked &= isChecked( node );
            }
        }

        for ( final Iterator iterator = editable.iterator(); iterator.hasNext(); )
        {
            final Object node = iterator.next();
            // Example: with three editable rows of which two are checked, only the unchecked one
            // is toggled, so all end up checked. With all three checked, all three are toggled
            // off.
            if ( allChecked || !isChecked( node ) )
            {
                toggle( node );
            }
        }

        // The rows keep their selection, which a refresh after toggling would otherwise lose.
        setSelection( new HashSet( selected ) );
    }

    private static final class ToggleCheckAction extends Action
    {
        private final CheckSelectionSupport owner;

        ToggleCheckAction( final CheckSelectionSupport owner )
        {
            super( "Check/Uncheck" );
            this.owner = owner;
        }

        @Override
        protected void run()
        {
            owner.toggleSelected();
        }
    }
}
