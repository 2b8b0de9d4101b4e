/*
 * Runs the removal of the captured entries behind a wait prompt, taking the table, store, logger,
 * task source and host from its owning page.
 */
package talvatra;

import java.util.Set;

class ConfirmRemovalRunnable
    implements Runnable
{
  final Set entries;
  final CacheEntryRemovalPage owner;

  ConfirmRemovalRunnable(CacheEntryRemovalPage entryremovalpage, Set set)
  {
    owner = entryremovalpage;
    entries = set;
  }

  public void run()
  {
    PromptDialog.show(new RemoveCacheEntriesTask(entries, owner.entryTable, owner.logCache), owner.callback, "Please wait", true, owner.errorHandler, owner.context);
  }
}
