package talvatra;

/**
 * Fills the filter's item menu whenever it is shown.
 */
interface FilterChangeListener {
  /**
   * Adds the menu's items to itemList; this runs on every showing.
   */
  void rebuildItems(MenuBuilder itemList);
}
