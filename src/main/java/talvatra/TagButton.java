/*
 * Dialog button that has its AddTagDialog prepare a tag or branch copy operation, then closes the
 * dialog with return code 2 once preparation succeeds.
 */
package talvatra;

class TagButton extends Action {
  /**
   * True for the branch button; passed to prepareOperation as isBranch.
   */
  final boolean branch;
  final AddTagDialog dialog;

  public TagButton(final AddTagDialog dialog, final String text, boolean branch) {
    this.dialog = dialog;
    this.branch = branch;
    this.setLabel(text);
  }

  @Override
  protected void onAction() {
    if (this.dialog.prepareOperation(this.branch)) {
      this.dialog.close(2);
    }
  }
}
