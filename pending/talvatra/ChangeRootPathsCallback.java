package talvatra;

class ChangeRootPathsCallback extends CallbackBase
{
  final ChangeRootPathsAction owner;
  final ChangeRootPathsDialog action;

  ChangeRootPathsCallback( ChangeRootPathsAction owner, ChangeRootPathsDialog action )
  {
    this.owner = owner;
    this.action = action;
  }

  /**
   * Stores the dialog result and shows its root path in the parent. This assumes the result is not
   * null on success.
   */
  protected void onSuccess()
  {
    owner.resultEntry = action.getResult();
    owner.parent.setText( owner.resultEntry.getDescription() );
  }
}
