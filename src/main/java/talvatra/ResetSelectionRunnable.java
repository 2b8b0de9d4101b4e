/*
 * Refreshes the owning CommitTable's view without scrolling when run.
 */
package talvatra;

class ResetSelectionRunnable implements Runnable {
  final CommitTable owner;

  ResetSelectionRunnable(CommitTable owner) {
    this.owner = owner;
  }

  public void run() {
    this.owner.refreshView(ChangeScrollMode.NONE);
  }
}
