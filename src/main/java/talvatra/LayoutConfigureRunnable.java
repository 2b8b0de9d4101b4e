/*
 * When run, opens a TagBranchLayoutDialog for a layout and attaches a LayoutConfigureCallback that
 * reads this object's fields; runWithLayout schedules it on the SWT thread.
 */
package talvatra;

final class LayoutConfigureRunnable implements Runnable
{
  final TagBranchLayout layout;

  /**
   * Outermost root offered in the dialog's chain.
   */
  final RepositoryUrl topUrl;

  /**
   * Innermost URL of the chain; the layout's root must be an ancestor of it.
   */
  final RepositoryUrl bottomUrl;

  /**
   * Becomes the dialog's useDefault flag.
   */
  final boolean isDefault;

  final LayoutRegistry provider;

  final DialogHost context;

  final Runnable onFinish;

  LayoutConfigureRunnable(TagBranchLayout layout, RepositoryUrl topUrl, RepositoryUrl bottomUrl, boolean isDefault, LayoutRegistry provider, DialogHost context, Runnable onFinish)
  {
    this.layout = layout;
    this.topUrl = topUrl;
    this.bottomUrl = bottomUrl;
    this.isDefault = isDefault;
    this.provider = provider;
    this.context = context;
    this.onFinish = onFinish;
  }

  @Override
  public void run()
  {
    // The registry's current default layout is read when the dialog opens, and it prefills an
    // incomplete layout.
    TagBranchLayoutDialog dialog = new TagBranchLayoutDialog(layout, topUrl, bottomUrl, isDefault, provider.getDefaultLayout(), context);

    LayoutConfigureCallback callback = new LayoutConfigureCallback(this, dialog);

    dialog.open(callback);
  }
}
