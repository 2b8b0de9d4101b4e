package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.ColumnDefinition;

/**
 * The ids of a table's shown and hidden columns, and switching a column on or off by its id.
 */
final class ColumnSetInfo
{
	private final TableController owner;

	ColumnSetInfo( @NotNull final TableController owner )
	{
		this.owner = owner;
	}

	/**
	 * Ids of the shown columns in display order.
	 */
	@NotNull
	public List getVisibleColumnIds()
	{
		final List result = new ArrayList();
		for ( final Iterator iterator = owner.getColumnOrder().iterator(); iterator.hasNext(); )
		{
			result.add( ( ( ColumnDefinition ) iterator.next() ).getId() );
		}
		return result;
	}

	@NotNull
	public List getHiddenColumnIds()
	{
		final List result = new ArrayList();
		// Walks all columns of the model, shown or not, in model order.
		for ( final Iterator iterator = owner.columnModel.getColumns().iterator(); iterator.hasNext(); )
		{
			final ColumnDefinition column = ( ColumnDefinition ) iterator.next();
			if ( !owner.columnModel.getState( column ).isVisible() )
			{
				result.add( column.getId() );
			}
		}
		return result;
	}

	/**
	 * Returns the column that was shown, to be revealed; null when it was hidden or did not change.
	 */
	@Nullable
	public ColumnDefinition setVisible( @NotNull final String id, final boolean visible )
	{
		for ( final Iterator iterator = owner.columnModel.getColumns().iterator(); iterator.hasNext(); )
		{
			final ColumnDefinition column = ( ColumnDefinition ) iterator.next();
			// Only the first column with this id is changed.
			if ( column.getId().equals( id ) )
			{
				// No change: nothing is rebuilt and null is returned.
				if ( owner.columnModel.getState( column ).isVisible() == visible )
				{
					return null;
				}
				owner.columnModel.getState( column ).setVisible( visible );
				// The state is changed first, so the columns rebuilt from getAllColumns reflect
				// it.
				owner.setColumns( owner.getAllColumns() );
				return visible ? column : null;
			}
		}
		// An unknown id changes nothing and returns null.
		return null;
	}
}
