/*
 * Question dialog with the buttons Overwrite, Overwrite All, Skip, Skip All and Cancel, whose
 * result codes DirectoryExporter switches on.
 */
package talvatra;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

class OverwriteConfirmationDialog extends MessageDialogBase {
    final OverwriteConfirmationDescriptor owner;

    OverwriteConfirmationDialog(OverwriteConfirmationDescriptor owner, MessageType icon, String title, String summary, String details, DialogHost dialogHost) {
        super(icon, title, summary, details, dialogHost);
        this.owner = owner;
    }

    @Override
    protected Button createButtonBar(@NotNull ButtonBar buttonBar, @NotNull BindingContext binding) {
        // Overwrite is the button returned to the base class; the other codes are 24 overwrite
        // all, 4 skip and 20 skip all.
        final Button def = addButton(ExportBackupMessages.overwriteButton(), 8, ButtonKind.REGULAR, buttonBar, binding);
        addButton(ExportBackupMessages.overwriteAllButton(), 24, ButtonKind.REGULAR, buttonBar, binding);
        addButton(ExportBackupMessages.skipButton(), 4, ButtonKind.REGULAR, buttonBar, binding);
        addButton(ExportBackupMessages.skipAllButton(), 20, ButtonKind.REGULAR, buttonBar, binding);
        // Cancel returns -1, which DirectoryExporter treats as stopping the whole export. It is
        // added without the binding context.
        addButton(UiStrings2.getCancel(), -1, ButtonKind.CANCEL, buttonBar, null);
        return def;
    }
}
