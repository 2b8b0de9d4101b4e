package talvatra;

class RepositoryViewLoadTask implements Runnable {
  final RepositoryView owner;

  RepositoryViewLoadTask(RepositoryView owner) {
    this.owner = owner;
  }

  /**
   * Order: attach, request a LOAD_ONLY refresh, then restore the saved layout and refresh the
   * table and menu.
   */
  public void run() {
    owner.navigator.addTransaction(owner, false);
    owner.navigator.refresh(owner, RefreshType.LOAD_ONLY, true);

    // The layout is applied after the load request, using the settings as they stand when this
    // runs.
    owner.selection.setLayoutById(owner.appContext.getTransactionModel().getDisplaySettings().getLayoutId());
    owner.tableView.scheduleRefresh(false);
    owner.menuHandler.refreshView();
  }
}
