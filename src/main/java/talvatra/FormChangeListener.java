/*
 * Refreshes ProjectFormPanel on each field change, and focuses the name input when the name field
 * changed outside the panel's own refresh or commit, which raise mode above zero.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class FormChangeListener implements ChangeListener2 {
    final @NotNull ProjectFormPanel owner;

    FormChangeListener(ProjectFormPanel panel) {
        owner = panel;
    }

    public void onChanged(final @NotNull AbstractEditor field) {
        owner.refresh();

        if (owner.mode == 0 && field == owner.nameField && owner.nameInput.isEnabled())
            owner.nameInput.focus();
    }
}
