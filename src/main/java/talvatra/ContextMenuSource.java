package talvatra;

/**
 * Gives the text of a table row for the commands of the row context menu.
 */
public interface ContextMenuSource
{
	/**
	 * Called once per row element; the returned text goes to the menu commands.
	 */
	String getLabel( Object element );
}
