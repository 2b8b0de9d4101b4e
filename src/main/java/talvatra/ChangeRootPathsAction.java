/*
 * Action labelled "Change" with an ellipsis. Running it opens a WorkingCopyRootsDialog on a root
 * list, and on success ChangeRootPathsCallback stores the dialog's root list in resultEntry and
 * shows its description in the parent label. setTarget must come before the first run, because run
 * reads targetEntry whenever no result is held.
 */
package talvatra;

final class ChangeRootPathsAction extends Action
{
  final FormLabel parent;
  private final boolean forceLock;
  private final DialogHost context;

  private WorkingCopyProject targetEntry;
  private SessionRepositoryProvider selectedRevision;

  /**
   * Package-visible so ChangeRootPathsCallback can write it. It stays null until a dialog
   * succeeds, and it is null again after each setTarget.
   */
  RootList resultEntry;

  public ChangeRootPathsAction( FormLabel parent, boolean forceLock, DialogHost context )
  {
    this.parent = parent;
    this.forceLock = forceLock;
    this.context = context;

    setText( UiStrings2.appendEllipsis( "Change" ) );
  }

  protected void run()
  {
    // Shows a held result first, so a second run edits the pending roots instead of the target's
    // stored ones.
    RootList toShow = resultEntry != null ? resultEntry : targetEntry.getRoots();

    WorkingCopyRootsDialog dialog;
    dialog = new WorkingCopyRootsDialog( toShow, selectedRevision, forceLock, context );
    dialog.setCallback( new ChangeRootPathsCallback( this, dialog ) );
  }

  public void setTarget( WorkingCopyProject targetEntry, SessionRepositoryProvider selectedRevision )
  {
    this.targetEntry = targetEntry;
    this.selectedRevision = selectedRevision;

    // Drops any earlier result so the new target is not shown with roots edited for the old one.
    resultEntry = null;
  }

  public RootList getResultEntry()
  {
    return resultEntry;
  }
}
