/*
 * Supplies table elements from a List input, sorted by the inherited comparator when one is set.
 * getElements copies the input to an array and sorts that array, so the input list keeps its
 * order. getRows reads the viewer's current input and returns a read-only list, sorting a copy
 * only when asked to.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;

final class SortedTableContentProvider extends TableContentProviderBase implements IStructuredContentProvider
{
    private static final Logger3 log = LoggerFactory3.getLogger( "q.table" );
    private final TableViewer tableViewer;

    public SortedTableContentProvider(final TableViewer tableViewer)
    {
        this.tableViewer = tableViewer;
    }

    public Object[] getElements(final Object inputElement)
    {
        final List inputList = (List) inputElement;
        final Object[] elements = inputList.toArray( new Object[inputList.size()] );

        if (comparator != null) {
            try {
                Arrays.sort( elements, comparator );
            } catch (IllegalArgumentException ex) {
                log.error( "Error comparing with " + comparator.toString() );
                for (Object o : elements) {
                    log.error( o );
                }
                throw ex;
            }
        }

        return elements;
    }

    @Override
    public List getRows(boolean applySort)
    {
        final List input = (List) tableViewer.getInput();

        // A viewer with no input yields an empty list rather than null.
        if (input == null) {
            return Collections.emptyList();
        }

        if (applySort && comparator != null) {
            final List copy = new ArrayList( input );
            Collections.sort( copy, comparator );
            return Collections.unmodifiableList( copy );
        } else {
            // The unsorted result wraps the live input list, so later changes to that list show
            // through the returned view.
            return Collections.unmodifiableList( input );
        }
    }
}
