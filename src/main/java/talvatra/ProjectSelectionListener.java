/*
 * Listens to the four options of ProjectSelectionPage and re-evaluates the OK button whenever any
 * of them changes. The source editor is null-checked but not otherwise used.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ProjectSelectionListener implements ChangeListener2 {
  final ProjectSelectionPage dialog;

  ProjectSelectionListener(final ProjectSelectionPage dialog) {
    this.dialog = dialog;
  }

  public void onChanged(@NotNull final AbstractEditor source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    dialog.updateOkButton();
  }
}
