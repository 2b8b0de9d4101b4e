/*
 * Handles the layout dialog's primary choice for a LayoutConfigureRunnable. It stores the edited
 * layout in the registry, optionally as the default, then runs the owner's finish step.
 */
package talvatra;

class LayoutConfigureCallback extends PrimaryChoiceListener
{
  final TagBranchLayoutDialog dialog;

  final LayoutConfigureRunnable owner;

  LayoutConfigureCallback(LayoutConfigureRunnable owner, TagBranchLayoutDialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  protected void onPrimary()
  {
    // The default is set before the layout is added; both calls use the same layout object that
    // was passed to the dialog.
    if (dialog.isDefaultSelected())
      owner.provider.setDefaultLayout(owner.layout);

    owner.provider.addLayout(owner.layout);
    owner.onFinish.run();
  }
}
