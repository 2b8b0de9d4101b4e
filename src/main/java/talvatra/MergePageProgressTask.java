package talvatra;

/**
 * Ties the progress dialog's state changes to the merge page that owns it.
 */
class MergePageProgressTask extends ProgressDialogTask {
    final ProjectMergePage page;

    MergePageProgressTask(ProjectMergePage page, Logger4 logger, ShellDialog dialog) {
        super(logger, dialog);
        this.page = page;
    }

    /**
     * The wizard buttons and the browser's offline mode follow the same flag.
     */
    @Override
    public void onChanged(boolean z) {
        ((ProjectWizard) page.getWizard()).getButtons().setEnabled(z);
        page.dialog.setOffline(z);
    }

}
