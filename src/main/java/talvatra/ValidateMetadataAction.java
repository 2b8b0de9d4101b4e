/*
 * Offers validation of working copy metadata for a single selected item. It first asks for
 * confirmation, then hands the item's directory to ValidateMetadataTask, which runs a non-silent
 * WorkingCopyValidator.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class ValidateMetadataAction extends SingleSelectionAction {

    public static ValidateMetadataAction create(@NotNull final ActionSelectionContext actionContext,
                                                @NotNull ViewContext viewContext) {
        return new ValidateMetadataAction(actionContext, viewContext);
    }

    private ValidateMetadataAction(@NotNull final ActionSelectionContext actionContext, @NotNull ViewContext viewContext) {
        super(actionContext, viewContext);
        // Registers this action with its context, so invoking the context reaches this action.
        actionContext.setAction(this);
    }

    @Override
    protected boolean isApplicable(final ListSelection list,
                                   final ItemSelection location) {
        // Enabled only when the selection resolves to exactly one item.
        return location.getSingle() != null;
    }

    @Override
    protected void performOnList(final ActionSelectionContext actionContext,
                                 final ListSelection list) {
        Diagnostics.check(false);
    }

    @Override
    protected void performOnItems(final ActionSelectionContext actionContext,
                                  final ItemSelection location) {
        // getSingle is non-null here because isApplicable gates the action on it.
        final File directory = location.getSingle().getFile();

        // Nothing is validated yet; the dialog only asks for confirmation, and validation starts
        // when the user chooses "Validate".
        final ButtonsDialog dialog = new ButtonsDialog(
                ValidateTexts.getName(),
                "Do you want to validate the working copy metadata for the currently selected directory now?",
                "TalvaTra will check the working copy metadata (.svn directory) for the working copy at " + directory + " for possible inconsistencies. This may take a while.",
                "Validate",
                false,
                null,
                context.getDialogHost()
        );
        dialog.show(new ValidateMetadataTask(this, directory));
    }

    /**
     * Used as the title of the command execution started by ValidateMetadataTask.
     */
    static ViewSpec createTitle() {
        return ViewSpec.create("Validate Working Copy Metadata");
    }
}
