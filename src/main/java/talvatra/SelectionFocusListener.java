/*
 * When the project tree gains focus and tree focus is enabled, this selects the open-project
 * option on ProjectSelectionPage, so entering the list switches the choice.
 */
package talvatra;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class SelectionFocusListener extends FocusAdapter {
  final CopyableTree tree;
  final ProjectSelectionPage dialog;

  SelectionFocusListener(final ProjectSelectionPage dialog, final CopyableTree tree) {
    this.dialog = dialog;
    this.tree = tree;
  }

  public void focusGained(FocusEvent event) {
    if (tree.isFocusEnabled()) {
      dialog.openProjectButton.select();
    }
  }
}
