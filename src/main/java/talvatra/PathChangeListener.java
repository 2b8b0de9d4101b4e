/*
 * Listens on the chooser's input and re-checks the Browse button only when the changed editor is
 * the chooser's own path input.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class PathChangeListener implements ChangeListener2 {
    final AbstractRevisionPathChooser owner;

    PathChangeListener(AbstractRevisionPathChooser chooser) {
        owner = chooser;
    }

    public void onChanged(@NotNull AbstractEditor editor) {
        if (editor != owner.pathInput) {
            return;
        } else {
            owner.updateBrowseEnabled();
            return;
        }
    }

}
