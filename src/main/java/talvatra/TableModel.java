package talvatra;

import java.util.ArrayList;

import org.eclipse.jface.viewers.TableViewer;
import org.jetbrains.annotations.NotNull;

/**
 * Shows an observable list in a table: the table's rows follow every change of the list.
 */
public final class TableModel implements EntryTable
{
	private final TableController table;
	private final ListChangeCallback listener = new RowsChangedListener();
	private ObservableList rows;

	public TableModel( @NotNull final TableController table )
	{
		this.table = table;
	}

	@NotNull
	public TableController getController()
	{
		return table;
	}

	@NotNull
	public TableViewer getViewer()
	{
		return table.getViewer();
	}

	/**
	 * All four getters return the same list; it is null until setRows is called.
	 */
	public ObservableList getRows()
	{
		return rows;
	}

	public ObservableList getModel()
	{
		return rows;
	}

	public ObservableList getList()
	{
		return rows;
	}

	public ObservableList getObservableList()
	{
		return rows;
	}

	public void setRows( @NotNull final ObservableList rows )
	{
		// Detaching first keeps changes of the previous list from reaching the table.
		if ( this.rows != null )
		{
			this.rows.removeListener( listener );
		}
		this.rows = rows;
		rows.addListener( listener );
		// The table gets a copy of the current rows, not the observable list itself.
		table.setRows( new ArrayList( rows ) );
	}

	public void setList( @NotNull final ObservableList rows )
	{
		setRows( rows );
	}

	public void setObservableList( @NotNull final ObservableList rows )
	{
		setRows( rows );
	}

	private final class RowsChangedListener implements ListChangeCallback
	{
		public void run()
		{
			// Forced: a change of a row in place leaves the same rows, which the table would skip.
			table.setRows( new ArrayList( rows ), true, false );
		}
	}
}
