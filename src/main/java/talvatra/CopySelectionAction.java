package talvatra;

/**
 * Copies the selected rows of a table to the clipboard.
 */
final class CopySelectionAction extends Action
{
	private final TableController table;

	CopySelectionAction( final TableController table )
	{
		this.table = table;
		setText( "Copy" );
	}

	@Override
	protected void run()
	{
		// The table holds the selection and does the copying; this action only forwards the
		// request.
		table.copySelection();
	}
}
