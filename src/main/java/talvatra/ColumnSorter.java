package talvatra;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ColumnComparator;

/**
 * The sort order of a table: the sort columns, first one first, each ascending or reversed. A click
 * on a sortable header makes that column the first sort column, or reverses it if it already is.
 */
final class ColumnSorter
{
	private final Table table;
	private final SelectionRefresher listener;
	/**
	 * Comparator per column; a sort column without one is skipped when comparing.
	 */
	private final Map comparators = new HashMap();
	/**
	 * Sort columns, the first with highest priority; each appears at most once.
	 */
	private final List sortColumns = new ArrayList();
	/**
	 * Column to Boolean; a missing entry means ascending.
	 */
	private final Map reversed = new HashMap();

	ColumnSorter( @NotNull final Table table, @NotNull final SelectionRefresher listener )
	{
		this.table = table;
		this.listener = listener;
	}

	public void setComparator( @NotNull final TableColumn column, @NotNull final ColumnComparator comparator )
	{
		comparators.put( column, comparator );
		// Each call adds another header listener to the column.
		column.addSelectionListener( new HeaderSortListener( column ) );
	}

	/**
	 * Compares rows by the sort columns in turn; rows equal in all of them compare equal.
	 */
	@NotNull
	public Comparator getComparator()
	{
		// The comparator reads the current sort columns on every compare, so later changes to the
		// order apply to it.
		return new RowComparator();
	}

	public void clearSortOrder()
	{
		// Comparators are kept; only the order and the directions are dropped.
		sortColumns.clear();
		reversed.clear();
	}

	/**
	 * Adds the column as the last sort column, or changes its direction if it sorts already.
	 */
	public void setSortOrder( @NotNull final TableColumn column, final boolean reverse )
	{
		if ( !sortColumns.contains( column ) )
		{
			// A column that sorts already keeps its place; only its direction changes.
			sortColumns.add( column );
		}
		reversed.put( column, Boolean.valueOf( reverse ) );
	}

	public boolean getSortOrder( @NotNull final TableColumn column )
	{
		return Boolean.TRUE.equals( reversed.get( column ) );
	}

	@NotNull
	public List getSortColumns()
	{
		// A copy, so callers cannot change the order.
		return new ArrayList( sortColumns );
	}

	public void removeColumns( @NotNull final List columns )
	{
		for ( final Iterator iterator = columns.iterator(); iterator.hasNext(); )
		{
			final Object column = iterator.next();
			sortColumns.remove( column );
			reversed.remove( column );
			// The column's comparator is dropped as well.
			comparators.remove( column );
		}
	}

	/**
	 * Shows the first sort column and its direction in the table header.
	 */
	public void applySortOrder()
	{
		if ( sortColumns.isEmpty() )
		{
			table.setSortColumn( null );
			// Without sort columns the header shows no sort indicator.
			table.setSortDirection( SWT.NONE );
			return;
		}
		final TableColumn first = ( TableColumn ) sortColumns.get( 0 );
		table.setSortColumn( first );
		// Only the first column shows an arrow: DOWN for reversed, UP for ascending.
		table.setSortDirection( getSortOrder( first ) ? SWT.DOWN : SWT.UP );
	}

	@Override
	public String toString()
	{
		final StringBuilder result = new StringBuilder();
		for ( final Iterator iterator = sortColumns.iterator(); iterator.hasNext(); )
		{
			final TableColumn column = ( TableColumn ) iterator.next();
			if ( result.length() > 0 )
			{
				result.append( ", " );
			}
			// Example: "Name, Size reversed".
			result.append( column.getText() ).append( getSortOrder( column ) ? " reversed" : "" );
		}
		return result.toString();
	}

	private final class RowComparator implements Comparator
	{
		public int compare( final Object row1, final Object row2 )
		{
			for ( final Iterator iterator = sortColumns.iterator(); iterator.hasNext(); )
			{
				final TableColumn column = ( TableColumn ) iterator.next();
				final ColumnComparator comparator = ( ColumnComparator ) comparators.get( column );
				if ( comparator == null )
				{
					continue;
				}
				// The direction goes to the column comparator, which applies it itself.
				final int result = comparator.compare( row1, row2, getSortOrder( column ) );
				if ( result != 0 )
				{
					return result;
				}
			}
			return 0;
		}
	}

	private final class HeaderSortListener extends SelectionAdapter
	{
		private final TableColumn column;

		HeaderSortListener( final TableColumn column )
		{
			this.column = column;
		}

		public void widgetSelected( final SelectionEvent e )
		{
			// Reversed only when the clicked column is first and ascending; any other click sorts
			// it ascending. Three clicks on one column give ascending, reversed, ascending.
			final boolean reverse = !sortColumns.isEmpty() && sortColumns.get( 0 ) == column && !getSortOrder( column );
			sortColumns.remove( column );
			// The column moves to the front; the others keep their order behind it.
			sortColumns.add( 0, column );
			reversed.put( column, Boolean.valueOf( reverse ) );
			applySortOrder();
			// The listener is told after the header shows the new order.
			listener.refreshRequested();
		}
	}
}
