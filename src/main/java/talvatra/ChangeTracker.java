/*
 * Detects whether the selection's root list changed since the previous call, remembering the
 * latest one.
 */
package talvatra;

public class ChangeTracker {
  private RootList lastLocation;

  public boolean checkChanged(ViewContext source) {
    final ProjectWorkingCopies selection = source.getSelectionSource();
    // A null selection always counts as a change and resets the remembered list to null.
    final boolean change = selection == null || !CompareUtils.equal(selection.getRootList(), lastLocation);
    if (!change) return false;

    lastLocation = selection != null ? selection.getRootList() : null;

    return true;
  }

}
