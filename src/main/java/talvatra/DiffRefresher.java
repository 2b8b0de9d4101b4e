/*
 * Refreshes the diff view by refreshing its preview controller's panel.
 */
package talvatra;

class DiffRefresher implements Refreshable {
  final PropertyDiffView view;

  DiffRefresher(PropertyDiffView v) {
    this.view = v;
  }

  public void refresh() {
    this.view.diffPanel.getPanel().refresh();
  }
}
