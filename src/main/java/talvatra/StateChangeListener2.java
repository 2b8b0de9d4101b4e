/*
 * Attached to the three value radios; on any change it reruns the dialog's directory-state update,
 * which also sets whether the value field is editable.
 */
package talvatra;

class StateChangeListener2 implements ChangeListener2 {
  final EditPropertyDialog dialog;

  StateChangeListener2(EditPropertyDialog e) {
    this.dialog = e;
  }

  public void onChanged(AbstractEditor iEditor) {
    if (iEditor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.dialog.updateDirectoryState();
    }
  }
}
