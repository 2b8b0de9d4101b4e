package talvatra;

import java.util.Set;

class ModifiedFilesAction extends PrimaryChoiceListener {
    final ChangeReportOptionsPage dialog;
    final ChangeNode change;
    final ModelNode2 selection;
    final Set modified;
    final ModifiedFilesHandler handler;

    ModifiedFilesAction(ModifiedFilesHandler handler, ChangeReportOptionsPage dialog, ChangeNode change, ModelNode2 selection, Set modified) {
        this.handler = handler;
        this.dialog = dialog;
        this.change = change;
        this.selection = selection;
        this.modified = modified;
    }

    /**
     * Either task or both may run, depending on the choice. The property compare is queued before
     * the report.
     */
    @Override
    protected void onPrimary() {
        RepositoryProvider2 provider = handler.model.getProvider();
        if (dialog.isPropertiesSelected()) {
            handler.taskRunner.handle(new WorkingCopyCompareTask2(change.getLeftLocation(), change.getRightLocation(), handler.context, provider, handler.owner, handler.stage));
        }
        if (dialog.isReportSelected()) {
            handler.runPatch(selection, handler.model, modified);
        }
    }
}
