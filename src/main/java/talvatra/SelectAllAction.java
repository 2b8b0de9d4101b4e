package talvatra;

/**
 * Selects all rows of a table.
 */
final class SelectAllAction extends Action
{
	private final TableController table;

	SelectAllAction( final TableController table )
	{
		this.table = table;
		// The label is fixed English text.
		setText( "Select All" );
	}

	@Override
	protected void run()
	{
		table.selectAll();
	}
}
