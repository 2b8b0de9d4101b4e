/*
 * Turns the owning action's filter to active entries only, then re-sorts the table by its current
 * sort column and order.
 */
package talvatra;

class RefreshAfterOpenRunnable implements Runnable {
    final OpenAction owner;

    RefreshAfterOpenRunnable(OpenAction action) {
        owner = action;
    }

    public void run() {
        owner.filterControl.setShowOnlyActive(true);
        final TableController controller = owner.viewer.getController();
        controller.sort(controller.getSortColumn(), controller.getSortOrder());
    }
}
