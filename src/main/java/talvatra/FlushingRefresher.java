/*
 * Progress wrapper that, after each delegated check, resets the owning RepositoryView's status
 * panel unless the view is already disposed.
 */
package talvatra;

class FlushingRefresher extends DelegatingProgress {
  final RepositoryView owner;

  FlushingRefresher(RepositoryView owner, ProgressLog l) {
    super(l);
    this.owner = owner;
  }

  @Override
  public void onCheck() {
    super.onCheck();

    if (owner.isDisposed()) {
      return;
    }

    owner.treeViewer.reset();
  }
}
