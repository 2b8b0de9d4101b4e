/*
 * Primary-choice listener attached to the page's warning dialogs; it calls reloadRoots.
 */
package talvatra;

class RefreshAction extends PrimaryChoiceListener
{
  final StatusCacheSettingsPage page;

  RefreshAction(StatusCacheSettingsPage page) {
    super();
    this.page = page;
  }

  @Override
  protected void onPrimary() {
    page.reloadRoots();
  }
}
