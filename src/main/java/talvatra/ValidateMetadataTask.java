/*
 * Runs validation once the user confirms the dialog. It passes the owner's context, status
 * resolver and dialog host into a WorkingCopyValidator.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

class ValidateMetadataTask extends PrimaryChoiceListener {
    @NotNull
    final File directory;

    @NotNull
    final ValidateMetadataAction owner;

    ValidateMetadataTask(ValidateMetadataAction owner, final File directory) {
        this.owner = owner;
        this.directory = directory;
    }

    @Override
    protected void onPrimary() {
        CommandExecution.execute(
                owner.context,
                new WorkingCopyValidator(
                        directory,
                        owner.context.getStatusResolver(),
                        false,
                        owner.context.getDialogHost()),
                ValidateMetadataAction.createTitle()
        );
    }
}
