/*
 * Re-evaluates the dialog's radio buttons whenever the name combo changes, so boolean names switch
 * to the boolean choice.
 */
package talvatra;

class PropertySelectionListener implements ChangeListener2 {
  final EditPropertyDialog dialog;

  PropertySelectionListener(EditPropertyDialog e) {
    this.dialog = e;
  }

  public void onChanged(AbstractEditor iEditor) {
    if (iEditor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.dialog.updateRadioState();
    }
  }
}
