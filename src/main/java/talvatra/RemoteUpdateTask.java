/*
 * Dialog callback that, on the primary choice, starts a flat update with the pair and options
 * captured when the dialog was opened.
 */
package talvatra;

class RemoteUpdateTask extends PrimaryChoiceListener
{

  RemoteUpdateTask(RemoteUpdateResultHandler outer, Pair result, UpdateOptions settings)
  {
    super();
    this.outer = outer;
    this.result = result;
    this.settings = settings;
  }

  @Override
  protected void onPrimary()
  {
    outer.owner.startFlatUpdate(result, settings, outer.dialogContext);
  }

  final Pair result;
  final UpdateOptions settings;
  final RemoteUpdateResultHandler outer;
}
