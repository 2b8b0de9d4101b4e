/*
 * On the dialog's primary choice, fetches the command the dialog built and executes it in the copy
 * action's context under the view name "Copy WC-URL".
 */
package talvatra;

class CopyDialogTask extends PrimaryChoiceListener {

  final CopyDialog dialog;
  final CopyDialogLauncher listener;

  CopyDialogTask(CopyDialogLauncher listener, CopyDialog dialog) {
    this.listener = listener;
    this.dialog = dialog;
  }

  @Override
  protected void onPrimary() {
    CommandFactory commandFactory = this.dialog.getCommand();
    CommandExecution.execute(this.listener.owner.context, commandFactory, ViewSpec.create("Copy WC-URL"));
  }
}
