/*
 * On the primary choice of the svn:mergeinfo deletion prompt, runs the dialog's base OK handling.
 */
package talvatra;

class MergeInfoContinueAction extends PrimaryChoiceListener {
  final EditPropertyDialog dialog;

  MergeInfoContinueAction(EditPropertyDialog e) {
    this.dialog = e;
  }

  @Override
  protected void onPrimary() {
    this.dialog.performDefaultOk();
  }
}
