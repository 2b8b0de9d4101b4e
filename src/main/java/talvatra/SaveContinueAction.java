/*
 * On the primary choice of the empty-value prompt, moves on to the svn:mergeinfo deletion check.
 */
package talvatra;

class SaveContinueAction extends PrimaryChoiceListener {
  final EditPropertyDialog dialog;

  SaveContinueAction(EditPropertyDialog e) {
    this.dialog = e;
  }

  @Override
  protected void onPrimary() {
    this.dialog.confirmDeleteMergeInfo();
  }
}
