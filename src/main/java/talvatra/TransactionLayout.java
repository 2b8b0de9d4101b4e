/*
 * Immutable description of one revision tree layout: display name, description, action key, an
 * optional grouper and an optional sorter (both null for the ungrouped layout).
 */
package talvatra;

final class TransactionLayout {
  private final String name;
  private final String description;
  /**
   * The key also identifies the layout, because TransactionLayouts selects a layout by matching
   * getIcon().getId().
   */
  private final ActionKey icon;
  private final RevisionGrouper grouping;
  private final TreeViewerSelectionListener sorter;

  public TransactionLayout(String name, String description, ActionKey icon, RevisionGrouper grouping, TreeViewerSelectionListener sorter) {
    this.name = name;
    this.description = description;
    this.icon = icon;
    this.grouping = grouping;
    this.sorter = sorter;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public RevisionGrouper getGrouping() {
    return grouping;
  }

  public ActionKey getIcon() {
    return icon;
  }

  public TreeViewerSelectionListener getSorter() {
    return sorter;
  }
}
