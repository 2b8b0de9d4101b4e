/*
 * Drops one entry from the table by copying its rows, removing the first equal element and setting
 * the copy back; an entry already gone leaves the rows unchanged.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

class RemovedEntryRunnable
    implements Runnable
{
  final LogCacheListEntry entry;
  final RemoveCacheEntriesTask owner;

  RemovedEntryRunnable(RemoveCacheEntriesTask removeCacheEntriesTask, LogCacheListEntry cacheentry)
  {
    owner = removeCacheEntriesTask;
    entry = cacheentry;
  }

  public void run()
  {
    List list = new ArrayList(owner.progress.getRows());
    list.remove(entry);
    owner.progress.setRows(list);
  }
}
