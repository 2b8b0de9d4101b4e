/*
 * Dialog callback that, on the primary choice, starts an update using the chosen depth, with the
 * pair and options captured when the dialog was opened.
 */
package talvatra;

class UpdateTask extends PrimaryChoiceListener
{

  UpdateTask(UpdateResultHandler outer, Pair result, UpdateOptions settings)
  {
    super();
    this.outer = outer;
    this.result = result;
    this.settings = settings;
  }

  @Override
  protected void onPrimary()
  {
    outer.owner.startUpdate(result, settings, outer.dialogContext);
  }

  final Pair result;
  final UpdateOptions settings;
  final UpdateResultHandler outer;
}
