/*
 * Link item that runs its normal action and then closes its owner ShellDialog with the code -1.
 */
package talvatra;

class ClosingProgressTask extends LinkDialogItem {
  final ShellDialog owner;

  ClosingProgressTask(ShellDialog owner, String title, String url, String label, DialogHost context) {
    super(title, url, label, context);
    this.owner = owner;
  }

  @Override
  protected void onAction() {
    super.onAction();
    owner.close(-1);
  }
}
