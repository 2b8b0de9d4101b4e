package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.Column;
import talvatra.DefaultRegistry;
import talvatra.NodeCreator;
import talvatra.ReadableSettings;
import talvatra.SettingsException;
import talvatra.Visitor;
import talvatra.WritableSettings;

/**
 * The stored column order, visibility, widths and sort order of one table.
 */
public final class TableColumnSettings implements Visitor
{
    /**
     * Column ids as strings; sortOrders holds Column nodes.
     */
    private final List columns = new ArrayList();
    private final List visibleColumns = new ArrayList();
    private final List sortOrders = new ArrayList();
    /**
     * LinkedHashMap keeps the order widths were set in, so they are written in that order.
     */
    private final Map widths = new LinkedHashMap();

    /**
     * The node ids of the stored column settings, to merge into the registry of a settings file.
     */
    @NotNull
    public static DefaultRegistry createRegistry()
    {
        final DefaultRegistry registry = new DefaultRegistry();
        // These names are the node ids in the settings file; renaming them stops stored settings
        // from being read.
        registry.registerClassCreator( "TableColumnSettings", TableColumnSettings.class, new SettingsCreator() );
        registry.registerClassCreator( "SortColumn", Column.class, new SortColumnCreator() );
        return registry;
    }

    /**
     * All column ids in display order, visible ones first.
     */
    @NotNull
    public List getColumns()
    {
        return Collections.unmodifiableList( columns );
    }

    @NotNull
    public List getVisibleColumns()
    {
        return Collections.unmodifiableList( visibleColumns );
    }

    /**
     * The sort columns, the first one sorting first; empty if none is stored.
     */
    @NotNull
    public List getSortOrders()
    {
        return Collections.unmodifiableList( sortOrders );
    }

    @Nullable
    public Integer getWidth( @NotNull final String id )
    {
        return ( Integer ) widths.get( id );
    }

    public void setColumns( @NotNull final List columns, @NotNull final List visibleColumns, @NotNull final List widths )
    {
        replace( this.columns, columns );
        replace( this.visibleColumns, visibleColumns );
        // Widths of columns left out of the new list are dropped.
        this.widths.clear();
        for ( final Iterator iterator = widths.iterator(); iterator.hasNext(); )
        {
            final ColumnWidth width = ( ColumnWidth ) iterator.next();
            // With a duplicate id, the last width wins.
            this.widths.put( width.getId(), Integer.valueOf( width.getWidth() ) );
        }
    }

    /**
     * A null sort list keeps the stored sort order, as tables that do not sort pass.
     */
    public void setColumnsAndWidths( @NotNull final List columns, @NotNull final List visibleColumns, @Nullable final List sorting,
                                     @NotNull final List widths )
    {
        // Sort order is handled separately, so setColumns alone never changes it.
        setColumns( columns, visibleColumns, widths );
        if ( sorting != null )
        {
            replace( sortOrders, sorting );
        }
    }

    public void visit( @NotNull final WritableSettings settings )
    {
        settings.setStringCollection( "columns", columns );
        settings.setStringCollection( "visibleColumns", visibleColumns );
        settings.setNodeCollection( "sortOrders", sortOrders );
        final List storedWidths = new ArrayList( widths.size() );
        for ( final Iterator iterator = widths.entrySet().iterator(); iterator.hasNext(); )
        {
            final Map.Entry entry = ( Map.Entry ) iterator.next();
            // Stored as "width:id", e.g. "120:name", width first so the id may itself hold a
            // colon.
            storedWidths.add( entry.getValue() + ":" + entry.getKey() );
        }
        settings.setStringCollection( "widths", storedWidths );
    }

    public void visit( @NotNull final ReadableSettings settings ) throws SettingsException
    {
        replace( columns, settings.getStringCollection( "columns", new ArrayList() ) );
        replace( visibleColumns, settings.getStringCollection( "visibleColumns", new ArrayList() ) );
        replace( sortOrders, settings.getObjectCollection( "sortOrders", new ArrayList() ) );
        // Missing keys read as empty lists, so earlier values are cleared, not kept.
        widths.clear();
        for ( final Iterator iterator = settings.getStringCollection( "widths", new ArrayList() ).iterator(); iterator.hasNext(); )
        {
            final String stored = ( String ) iterator.next();
            // Split at the first colon; the width has none, so the id keeps the rest.
            final int separator = stored.indexOf( ':' );
            try
            {
                // With no colon, separator is -1 and substring throws; a bad number throws too.
                // Both become SettingsException.
                widths.put( stored.substring( separator + 1 ), Integer.valueOf( stored.substring( 0, separator ) ) );
            }
            catch ( final RuntimeException e )
            {
                throw new SettingsException( "Invalid column width '" + stored + "'" );
            }
        }
    }

    /**
     * Clears before adding, so passing the same list as target and values leaves it empty.
     */
    private static void replace( final List target, final Collection values )
    {
        target.clear();
        target.addAll( values );
    }

    /**
     * Makes empty settings for the reader to fill.
     */
    private static final class SettingsCreator implements NodeCreator
    {
        public Visitor create()
        {
            return new TableColumnSettings();
        }
    }

    private static final class SortColumnCreator implements NodeCreator
    {
        public Visitor create()
        {
            // A blank column for the reader to fill with the stored values.
            return new Column( null, false );
        }
    }
}
