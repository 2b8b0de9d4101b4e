package talvatra;

class RefreshAction extends PrimaryChoiceListener
{
  final StatusCacheSettingsPage page;

  RefreshAction(StatusCacheSettingsPage page) {
    this.page = page;
    super();
  }

  /**
   * Stores the roots only when the user confirms the warning; any other choice leaves the dialog
   * open and editable.
   */
  @Override
  protected void onPrimary() {
    page.reloadRoots();
  }
}
