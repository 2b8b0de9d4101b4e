/*
 * Runs on the dialog host after EolStyleLoader finishes. It opens the EOL-style dialog preselected
 * with the detected or default style, and hands the user's choice to EolStyleApplyJob.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class EolStyleApplier implements ResourceConsumer
{
  final EolStyle style;
  final EolStyleLoader loader;

  EolStyleApplier(EolStyleLoader loader, EolStyle style)
  {
    this.loader = loader;
    this.style = style;
  }

  public void accept(@NotNull DialogHost host)
  {
    if(host == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    EolStyleDialog dialog = new EolStyleDialog(this.style, host);
    dialog.open(new EolStyleApplyJob(this, dialog));
  }
}
