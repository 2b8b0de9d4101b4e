/*
 * Runs on the dialog host after ChangeSetRemoveFilesJob completes. It rejects a null host, then
 * signals completion through the job's callback.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ChangeSetRemoveFilesCallback implements ResourceConsumer
{
  final ChangeSetRemoveFilesJob owner;

  ChangeSetRemoveFilesCallback(ChangeSetRemoveFilesJob owner)
  {
    this.owner = owner;
  }

  public void accept(@NotNull DialogHost host)
  {
    if(host == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    this.owner.callback.finish();
  }
}
