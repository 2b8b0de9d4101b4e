/*
 * Result handler for the change report options dialog opened by ModifiedFilesHandler. On the
 * primary choice it reads the dialog's stored selection. It then runs a property comparison
 * between the change's left and right locations, the multi-file report for the collected modified
 * files, or both. Each of these goes through the handler's package-visible fields.
 */
package talvatra;

import java.util.Set;

class ModifiedFilesAction extends PrimaryChoiceListener {
    final ChangeReportOptionsPage dialog;
    final ChangeNode change;
    final TrackedSelectionModel selection;
    final Set modified;
    final ModifiedFilesHandler handler;

    ModifiedFilesAction(ModifiedFilesHandler handler, ChangeReportOptionsPage dialog, ChangeNode change, TrackedSelectionModel selection, Set modified) {
        this.handler = handler;
        this.dialog = dialog;
        this.change = change;
        this.selection = selection;
        this.modified = modified;
    }

    @Override
    protected void onPrimary() {
        SessionRepositoryProvider provider = handler.model.getProvider();
        if (dialog.isPropertiesSelected()) {
            handler.taskRunner.handle(new UrlRevisionCompareTask(change.getLeftLocation(), change.getRightLocation(), handler.context, provider, handler.owner, handler.stage));
        }
        if (dialog.isReportSelected()) {
            handler.runPatch(selection, handler.model, modified);
        }
    }
}
