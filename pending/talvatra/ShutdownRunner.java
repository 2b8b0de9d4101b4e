package talvatra;

class ShutdownRunner implements Runnable {
  final AppWindow owner;

  ShutdownRunner(AppWindow owner) {
    this.owner = owner;
  }

  /**
   * Saves the table and panel state before closing the window.
   */
  public void run() {
    owner.locationsTable.saveState();
    owner.detailsPanel.saveState();
    owner.close(2);
  }
}
