/*
 * Handles selection changes in the project tree of ProjectSelectionPage: it re-checks whether OK
 * should be enabled and then switches to the open-existing-projects option.
 */
package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

class ProjectSelectionChangeListener implements CollectionConsumer {
  final ProjectSelectionPage dialog;

  ProjectSelectionChangeListener(final ProjectSelectionPage dialog) {
    this.dialog = dialog;
  }

  public void accept(@NotNull Collection collection) {
    // This explicit check enforces the @NotNull contract with an IllegalArgumentException.
    if (collection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    dialog.updateOkButton();
    dialog.openProjectButton.select();
  }
}
