/*
 * Refresh listener that does nothing, used when the property editor has no diff view.
 */
package talvatra;

class NoOpRefreshListener implements Refreshable {

  final PropertyEditorPanel owner;

  NoOpRefreshListener(PropertyEditorPanel owner) {
    this.owner = owner;
  }

  public void refresh() {
  }

}
