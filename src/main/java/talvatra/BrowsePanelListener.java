/*
 * Relays each editor change to the revision browse panel, whose refresh re-fires it to the panel's
 * own listeners.
 */
package talvatra;

class BrowsePanelListener implements ChangeListener2 {
  final RevisionBrowsePanel panel;

  BrowsePanelListener(final RevisionBrowsePanel panel) {
    this.panel = panel;
  }

  public void onChanged(final AbstractEditor abstractEditor) {
    if (abstractEditor==null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    panel.refresh();
  }
}
