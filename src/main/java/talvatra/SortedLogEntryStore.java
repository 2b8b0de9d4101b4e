package talvatra;

import com.miratra.app.gui.SwtThreads;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Sorted store of log entries with throttled delivery to the result sink, at most one run per 500
 * ms. The set is ordered by AnchorRevisionComparator and iterated in reverse for display.
 */
final class SortedLogEntryStore extends ThrottledTask implements LogCacheSink {
    private final SortedSet sortedEntries;
    private final EntryListSink resultSink;
    private final CommitListCache updater;
    private final LogBrowserCallback filter;
    private boolean onlyFirst;
    private boolean pendingRefresh;

    public SortedLogEntryStore(final EntryListSink resultSink, final CommitListCache updater, final LogBrowserCallback filter) {
        super(500, false);
        this.sortedEntries = new TreeSet(new AnchorRevisionComparator());
        this.resultSink = resultSink;
        this.updater = updater;
        this.filter = filter;
    }

    @Override
    public void addEntry(final UrlRevision url, final LogEntryItem logEntryItem) {
        synchronized (this.sortedEntries) {
            this.sortedEntries.add(logEntryItem);
            // Size is read under the lock; every 100th entry pushes a snapshot to the fetcher
            // listener.
            if (this.sortedEntries.size() % 100 == 0) {
                this.notifyListener(url, false);
            }
        }
        // At exactly 100 entries a refresh is scheduled on the SWT thread at once, so the first
        // page appears without waiting for the throttle.
        if (this.sortedEntries.size() == 100) {
            SwtThreads.runInSwtThread(new CacheRefreshRunnable(this));
        }
        else {
            this.trigger();
        }
    }

    public ResourceConsumer beginUpdate(final UrlRevision url, final boolean pendingRefresh) {
        synchronized (this.sortedEntries) {
            this.notifyListener(url, true);
            this.pendingRefresh = pendingRefresh;
        }
        return new CacheRefreshCallback(this);
    }

    @Override
    protected void run() {
        // Runs only on the SWT thread; a cancelled sink gets no list.
        SwtThreads.assertSwtThread();
        if (this.resultSink.isCancelled()) {
            return;
        }
        List<LogEntryItem> list;
        synchronized (this.sortedEntries) {
            // The snapshot is copied under the lock and then filtered outside it, so adding
            // entries is not held up by filtering.
            list = new ArrayList<LogEntryItem>(Arrays.asList((LogEntryItem[]) this.sortedEntries.toArray(new LogEntryItem[this.sortedEntries.size()])));
            Collections.reverse(list);
        }
        final List<LogEntryItem> sortedItems = new ArrayList<LogEntryItem>();
        final Iterator<LogEntryItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            final LogEntryItem logEntryItem = iterator.next();
            if (this.filter != null) {
                if (!this.filter.isRevisionVisible(logEntryItem.getLogEntry().getRevision())) {
                    continue;
                }
            }
            sortedItems.add(logEntryItem);
            // In onlyFirst mode the list stops after the first included entry, with that entry
            // kept.
            if (logEntryItem.isIncluded() && this.onlyFirst) {
                break;
            }
        }
        this.resultSink.accept(sortedItems);
    }

    public void setEntries(final List c) {
        if (c == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        synchronized (this.sortedEntries) {
            this.sortedEntries.clear();
            this.sortedEntries.addAll(c);
        }
        this.trigger();
    }

    /**
     * Reads pendingRefresh under this, while beginUpdate and clearEntries write it under
     * sortedEntries.
     */
    public boolean isBusy() {
        synchronized (this) {
            return this.pendingRefresh;
        }
    }

    public void setOnlyFirst(final boolean onlyFirst) {
        this.onlyFirst = onlyFirst;
        this.trigger();
    }

    public void clearEntries() {
        synchronized (this.sortedEntries) {
            this.sortedEntries.clear();
            this.pendingRefresh = false;
        }
        this.trigger();
    }

    public Collection getEntries() {
        // A copy taken under the lock, as entries may be added on the fetch thread meanwhile.
        synchronized (this.sortedEntries) {
            return new ArrayList(this.sortedEntries);
        }
    }

    private void notifyListener(final UrlRevision url, final boolean b) {
        // Hands out a copy so the listener never iterates the live set.
        final ArrayList sortedEntries = new ArrayList(Arrays.asList(this.sortedEntries.toArray(new LogEntryItem[this.sortedEntries.size()])));
        this.updater.store(url, sortedEntries, b);
    }
}
