/*
 * Re-reads the layout for a URL once the dialog flow completes, then either passes it to the sink
 * or finishes the sink without one.
 */
package talvatra;

final class LayoutLoadCallback implements Runnable
{
  final LayoutRegistry provider;

  /**
   * Holds the location given to showLayoutDialogFor, not a layout root.
   */
  final RepositoryUrl root;

  final FinishableSink callback;

  LayoutLoadCallback(LayoutRegistry provider, RepositoryUrl root, FinishableSink callback)
  {
    this.provider = provider;
    this.root = root;
    this.callback = callback;
  }

  public void run()
  {
    TagBranchLayout layout = provider.findLayout(root, true);
    if (layout != null)
    {
      callback.accept(layout);
    }
    else
    {
      callback.finish();
    }
  }
}
