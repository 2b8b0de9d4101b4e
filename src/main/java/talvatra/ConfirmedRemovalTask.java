/*
 * Result listener for the confirmation dialog that runs the wrapped removal when the primary
 * choice is picked; no other choice is handled here.
 */
package talvatra;

class ConfirmedRemovalTask extends PrimaryChoiceListener
{
  final Runnable action;
  final CacheEntryRemovalPage owner;

  ConfirmedRemovalTask(CacheEntryRemovalPage entryremovalpage, Runnable runnable)
  {
    owner = entryremovalpage;
    action = runnable;
  }

  @Override
  protected void onPrimary()
  {
    action.run();
  }
}
