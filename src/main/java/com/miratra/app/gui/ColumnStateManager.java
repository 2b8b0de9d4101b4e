package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import talvatra.Diagnostics;

/**
 * The columns of a table in display order with their states. Stored states of columns the table
 * does not define (yet) are kept by id, so that they survive a round trip.
 */
public final class ColumnStateManager
{
    /**
     * Keys are ColumnDefinition objects and values their ColumnState. The insertion order of the
     * LinkedHashMap is the display order.
     */
    private final Map states = new LinkedHashMap();
    /**
     * Keyed by column id String, unlike states.
     */
    private final Map hiddenStates = new LinkedHashMap();

    public ColumnStateManager()
    {
    }

    /**
     * Starts with the given columns in this order, all visible.
     */
    public ColumnStateManager( @NotNull final List columns )
    {
        for ( final Iterator iterator = columns.iterator(); iterator.hasNext(); )
        {
            addColumn( ( ColumnDefinition ) iterator.next(), true );
        }
    }

    public void addColumn( @NotNull final ColumnDefinition column, final boolean visible )
    {
        // Adding the same column twice fails this check.
        Diagnostics.check( !states.containsKey( column ) );
        // A stored state with the same id is claimed and removed from the hidden states. The
        // visible argument is then ignored.
        ColumnState state = ( ColumnState ) hiddenStates.remove( column.getId() );
        if ( state == null )
        {
            state = new ColumnState( visible, null );
        }
        states.put( column, state );
    }

    /**
     * The columns in display order.
     */
    @NotNull
    public List getColumns()
    {
        // A snapshot: later reorders do not show in the returned list.
        return Collections.unmodifiableList( new ArrayList( states.keySet() ) );
    }

    @NotNull
    public List getVisibleColumns()
    {
        final List result = new ArrayList();
        for ( final Iterator iterator = states.entrySet().iterator(); iterator.hasNext(); )
        {
            final Map.Entry entry = ( Map.Entry ) iterator.next();
            if ( ( ( ColumnState ) entry.getValue() ).isVisible() )
            {
                result.add( entry.getKey() );
            }
        }
        return result;
    }

    /**
     * A column not added yet gets a visible state without width.
     */
    @NotNull
    public ColumnState getState( @NotNull final ColumnDefinition column )
    {
        // Unlike addColumn, this appends the missing column at the end and does not claim a hidden
        // state with its id.
        ColumnState state = ( ColumnState ) states.get( column );
        if ( state == null )
        {
            state = new ColumnState( true, null );
            states.put( column, state );
        }
        return state;
    }

    /**
     * States of stored columns that no added column has claimed, by column id.
     */
    @NotNull
    public Map getHiddenStates()
    {
        return Collections.unmodifiableMap( hiddenStates );
    }

    public int size()
    {
        return states.size();
    }

    public boolean isEmpty()
    {
        return states.isEmpty();
    }

    /**
     * Takes over the states of the other manager's columns by column id: a column of both gets
     * the other's state, and states no column here claims are kept as hidden states.
     */
    public void mergeFrom( @NotNull final ColumnStateManager other )
    {
        // Columns are matched by id, not identity, because the other manager may hold different
        // definition objects for the same column.
        final Map columnsById = new HashMap();
        for ( final Iterator iterator = states.keySet().iterator(); iterator.hasNext(); )
        {
            final ColumnDefinition column = ( ColumnDefinition ) iterator.next();
            columnsById.put( column.getId(), column );
        }
        for ( final Iterator iterator = other.states.entrySet().iterator(); iterator.hasNext(); )
        {
            final Map.Entry entry = ( Map.Entry ) iterator.next();
            final String id = ( ( ColumnDefinition ) entry.getKey() ).getId();
            final ColumnDefinition column = ( ColumnDefinition ) columnsById.get( id );
            if ( column != null )
            {
                // Replacing the value of an existing key keeps the column's position. The state
                // object is shared with the other manager, not copied.
                states.put( column, entry.getValue() );
            }
            else
            {
                hiddenStates.put( id, entry.getValue() );
            }
        }
        for ( final Iterator iterator = other.hiddenStates.entrySet().iterator(); iterator.hasNext(); )
        {
            final Map.Entry entry = ( Map.Entry ) iterator.next();
            // Existing hidden states win here over the other manager's hidden states. States of
            // the other's own columns, handled above, still overwrite them.
            if ( !columnsById.containsKey( entry.getKey() ) && !hiddenStates.containsKey( entry.getKey() ) )
            {
                hiddenStates.put( entry.getKey(), entry.getValue() );
            }
        }
    }

    public int countHidden()
    {
        // Counts columns that are invisible, not the entries of hiddenStates.
        return states.size() - getVisibleColumns().size();
    }

    /**
     * Moves the given columns to the front in the given order; the others keep their order behind
     * them.
     */
    public void reorder( @NotNull final List columns )
    {
        final Map reordered = new LinkedHashMap();
        for ( final Iterator iterator = columns.iterator(); iterator.hasNext(); )
        {
            final Object column = iterator.next();
            // Every given column must already be known. A column listed twice keeps its first
            // position.
            Diagnostics.check( states.containsKey( column ) );
            reordered.put( column, states.get( column ) );
        }
        for ( final Iterator iterator = states.entrySet().iterator(); iterator.hasNext(); )
        {
            final Map.Entry entry = ( Map.Entry ) iterator.next();
            if ( !reordered.containsKey( entry.getKey() ) )
            {
                reordered.put( entry.getKey(), entry.getValue() );
            }
        }
        // Clearing and refilling is needed because putting an existing key again into a
        // LinkedHashMap does not move it.
        states.clear();
        states.putAll( reordered );
    }

    /**
     * The widths that are known, as {@link ColumnWidth}s by column id, defined columns first.
     */
    @NotNull
    public List getColumnWidths()
    {
        final List result = new ArrayList();
        for ( final Iterator iterator = states.entrySet().iterator(); iterator.hasNext(); )
        {
            final Map.Entry entry = ( Map.Entry ) iterator.next();
            final Integer width = ( ( ColumnState ) entry.getValue() ).getWidth();
            if ( width != null )
            {
                result.add( new ColumnWidth( ( ( ColumnDefinition ) entry.getKey() ).getId(), width.intValue() ) );
            }
        }
        // Hidden states come after all defined columns, so stored widths survive for columns the
        // table does not define.
        for ( final Iterator iterator = hiddenStates.entrySet().iterator(); iterator.hasNext(); )
        {
            final Map.Entry entry = ( Map.Entry ) iterator.next();
            final Integer width = ( ( ColumnState ) entry.getValue() ).getWidth();
            if ( width != null )
            {
                result.add( new ColumnWidth( ( String ) entry.getKey(), width.intValue() ) );
            }
        }
        return result;
    }

    /**
     * Applies stored order, visibility and widths. Columns the settings do not name keep their
     * state and go behind the named ones; named ids without a column are kept as hidden states.
     */
    public void applySettings( @NotNull final TableColumnSettings settings )
    {
        final Map columnsById = new HashMap();
        for ( final Iterator iterator = states.keySet().iterator(); iterator.hasNext(); )
        {
            final ColumnDefinition column = ( ColumnDefinition ) iterator.next();
            columnsById.put( column.getId(), column );
        }

        final List order = new ArrayList();
        // The hidden states are replaced by exactly the unknown ids the settings name; earlier
        // ones are dropped.
        hiddenStates.clear();
        for ( final Iterator iterator = settings.getColumns().iterator(); iterator.hasNext(); )
        {
            final String id = ( String ) iterator.next();
            // Every named column gets a new state. Its width is whatever the settings hold,
            // possibly null, and widthExplicit starts false.
            final ColumnState state = new ColumnState( settings.getVisibleColumns().contains( id ), settings.getWidth( id ) );
            final ColumnDefinition column = ( ColumnDefinition ) columnsById.get( id );
            if ( column != null )
            {
                states.put( column, state );
                order.add( column );
            }
            else
            {
                hiddenStates.put( id, state );
            }
        }
        // Example: with columns A, B and C and settings naming C and A, the order becomes C, A, B.
        // B keeps its earlier state.
        reorder( order );
    }
}
