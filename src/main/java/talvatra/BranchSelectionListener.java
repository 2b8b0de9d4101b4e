/*
 * Registered as the table's enabled listener; settles showTags only while the table is enabled.
 */
package talvatra;

class BranchSelectionListener implements EnabledListener {
  final BranchViewController controller;

  BranchSelectionListener(BranchViewController controller) {
    this.controller = controller;
  }

  public void perform() {
    if (controller.table.isEnabled()) {
      controller.updateShowTags();
    }
  }
}
