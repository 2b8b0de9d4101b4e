package talvatra;

import java.util.Comparator;

/**
 * Content provider that sorts the rows by its comparator each time it hands them out.
 */
abstract class TableContentProviderBase implements RowProvider
{
    protected Comparator comparator;

    public void setComparator( final Comparator comparator )
    {
        this.comparator = comparator;
    }
}
