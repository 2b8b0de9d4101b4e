/*
 * Runs the comparison window's show-changes action on refresh requests, and only when that action
 * is enabled. It reads owner.actions each time, so it works only after configureShell has created
 * the actions.
 */
package talvatra;

class ComparisonRefreshAction extends Action {
  final ComparisonWindow owner;

  ComparisonRefreshAction(ComparisonWindow window) {
    owner = window;
  }

  @Override
  protected void runRefresh() {
    final Action refreshAction = owner.actions.getRefreshAction();

    if (refreshAction.isEnabled())
      refreshAction.run();
  }
}
