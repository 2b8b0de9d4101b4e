/*
 * On the dialog's primary choice, sets svn:executable on the loader's files. It passes "*" when
 * Executable is chosen and null otherwise, always without force, as a command titled Change
 * Executable-Property.
 */
package talvatra;

class ExecutablePropertyApplyJob extends PrimaryChoiceListener
{
  final ExecutablePropertyDialog dialog;
  final ExecutablePropertyApplier applier;

  ExecutablePropertyApplyJob(ExecutablePropertyApplier applier, ExecutablePropertyDialog dialog)
  {
    this.applier = applier;
    this.dialog = dialog;
  }

  @Override
  protected void onPrimary()
  {
    String value = this.dialog.isExecutable() ? "*" : null;
    PropertyChange change = new PropertyChange(this.applier.loader.files, "svn:executable", value, false);
    CommandExecution.execute(this.applier.loader.context, change, ViewSpec.create("Change Executable-Property"));
  }
}
