/*
 * Runs on the dialog host after ExecutablePropertyLoader finishes. It opens the dialog with the
 * detected value, which may be null, and hands the choice to ExecutablePropertyApplyJob.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ExecutablePropertyApplier implements ResourceConsumer
{
  final Boolean value;
  final ExecutablePropertyLoader loader;

  ExecutablePropertyApplier(ExecutablePropertyLoader loader, Boolean value)
  {
    this.loader = loader;
    this.value = value;
  }

  public void accept(@NotNull DialogHost host)
  {
    if(host == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    ExecutablePropertyDialog dialog = new ExecutablePropertyDialog(this.value, host);
    dialog.open(new ExecutablePropertyApplyJob(this, dialog));
  }
}
