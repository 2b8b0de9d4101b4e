/*
 * On the dialog's primary choice, sets svn:eol-style on the loader's file list to the chosen
 * style's EOL string and passes the Force flag. The change runs as a command titled Change
 * EOL-Style.
 */
package talvatra;

class EolStyleApplyJob extends PrimaryChoiceListener
{
  final EolStyleDialog dialog;
  final EolStyleApplier applier;

  EolStyleApplyJob(EolStyleApplier applier, EolStyleDialog dialog)
  {
    this.applier = applier;
    this.dialog = dialog;
  }

  @Override
  protected void onPrimary()
  {
    PropertyChange change = new PropertyChange(this.applier.loader.files, "svn:eol-style", this.dialog.getEolStyle().getEolString(), this.dialog.isForced());
    CommandExecution.execute(this.applier.loader.context, change, ViewSpec.create("Change EOL-Style"));
  }
}
