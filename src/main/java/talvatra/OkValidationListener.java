/*
 * Keeps a status label in step with the dialog's text: on each change it shows the formatted
 * resolved URL, or "<Invalid>" when resolving fails.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class OkValidationListener implements ChangeListener2 {

    final ValidationLabel label;
    final BranchTagBrowseDialog dialog;

    OkValidationListener(final BranchTagBrowseDialog dialog, final ValidationLabel branchLabel) {
        this.dialog = dialog;
        this.label = branchLabel;
    }

    public void onChanged(@NotNull final AbstractEditor editor) {
        try {
            // Passing allowEmpty false makes a layout mismatch throw, so any failure, like a null
            // result, ends at the "<Invalid>" text below.
            final RepositoryUrl location = dialog.resolveEnteredName(false, "");
            if (location != null) {
                label.setText(RepositoryLabels.INSTANCE.format(location));
                return;
            }
        } catch (DialogException e) {
            // Ignore
        }
        label.setText("<Invalid>");
    }
}
