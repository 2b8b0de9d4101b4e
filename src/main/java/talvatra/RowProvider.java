package talvatra;

import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.IContentProvider;

/**
 * Content of a table viewer: its rows, sorted by the comparator when one is set.
 */
public interface RowProvider extends IContentProvider
{
	/**
	 * @param sorted whether the rows come in the sorted order or in the order of the input
	 */
	List getRows( boolean sorted );

	/**
	 * Sets the comparator that getRows(true) sorts by.
	 */
	void setComparator( Comparator comparator );
}
