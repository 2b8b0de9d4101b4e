/*
 * Re-checks the owning chooser's Browse button on every change event it receives, whichever editor
 * sent it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class PathValidationListener implements ChangeListener2 {
    final LocalPathChooser owner;

    PathValidationListener(LocalPathChooser chooser) {
        owner = chooser;
    }

    public void onChanged(@NotNull AbstractEditor editor) {
        owner.updateBrowseEnabled();
    }
}
