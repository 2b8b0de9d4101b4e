/*
 * When the roots dialog succeeds, stores its root list in the owning action and writes that list's
 * description into the action's parent label.
 */
package talvatra;

class ChangeRootPathsCallback extends CallbackBase
{
  final ChangeRootPathsAction owner;
  final WorkingCopyRootsDialog action;

  ChangeRootPathsCallback( ChangeRootPathsAction owner, WorkingCopyRootsDialog action )
  {
    this.owner = owner;
    this.action = action;
  }

  protected void onSuccess()
  {
    owner.resultEntry = action.getRootList();
    owner.parent.setText( owner.resultEntry.getDescription() );
  }
}
