/*
 * Pairs a CacheUpdateTarget with a fresh set of RefreshTarget keys. One key is built from each
 * TransactionEntry's location and range.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class RefreshEntry
{
    private final CacheUpdateTarget target;
    private final Set keys;

    RefreshEntry(CacheUpdateTarget target,
                 Set set)
    {
        this.target = target;
        this.keys = new HashSet();
        // The incoming set must hold only TransactionEntry objects, because each element is cast.
        // The caller's set is read but not kept.
        for (Iterator iterator = set.iterator(); iterator.hasNext(); )
        {
            TransactionEntry spec = (TransactionEntry) iterator.next();
            keys.add(new RefreshTarget(spec.getLocation(), spec.getRange()));
        }
    }

    public CacheUpdateTarget getTarget()
    {
        return target;
    }

    public Set getKeys()
    {
        return keys;
    }
}
