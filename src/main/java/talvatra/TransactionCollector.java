/*
 * Builds transaction entries from the locations in a TransactionFrameStore and exposes them
 * through the AbstractCollector base. Each public getter calls rebuild first, which creates one
 * entry per location with the layout registry and hands the new set to update, so every answer
 * reflects the store's current locations. All methods are synchronized on the collector.
 */
package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TransactionCollector extends AbstractCollector implements ItemSetProvider {

    private final TransactionFrameStore transactionModel;

    private final LayoutRegistry history;

    public TransactionCollector(TransactionFrameStore transactionModel, LayoutRegistry history, CacheSettings cacheSettings)
    {
        super(cacheSettings);
        this.transactionModel = transactionModel;
        this.history = history;
    }

    public synchronized Set getTransactions()
    {

        rebuild();

        return collectActive();
    }

    public synchronized Set getAllTransactions()
    {
rebuild();
        return collectAll();
    }

    /**
     * The locations of all transactions, rebuilt first.
     */
    public synchronized Set getItems()
    {
        rebuild();
        return getRefs();
    }

    /**
     * The entries of all transactions by their location.
     */
    public synchronized Map getHistoryEntries()
    {
        rebuild();
        // Entries are keyed by location; if two entries share a location, only the one iterated
        // last remains.
        Map entries = new HashMap();
        for (Iterator it = collectAll().iterator(); it.hasNext();)
        {
            TransactionEntry entry = (TransactionEntry) it.next();
            entries.put(entry.getLocation(), entry);
        }
        return entries;
    }

    public synchronized boolean rebuild()
    {
        // A fresh set on every call, so it holds only entries for the locations the store has
        // right now.
        Set transactions = new HashSet();

        TransactionLocations locations = transactionModel.getLocations();

        for (TransactionLocation location : (List<TransactionLocation>) locations.getLocations())
        {
            transactions.add(EntryFactory.createEntry(
                    location,
                    this.history,
                    false));
        }

// Returns whatever update reports for the new set of entries.
return update(transactions, new HashSet());
    }
}
