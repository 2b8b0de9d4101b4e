/*
 * Forwards depth selector changes to the dialog's directory-state update.
 */
package talvatra;

class DialogStateListener implements ValueChangeListener {
  final EditPropertyDialog dialog;

  DialogStateListener(EditPropertyDialog e) {
    this.dialog = e;
  }

  public void onValueChanged() {
    this.dialog.updateDirectoryState();
  }
}
