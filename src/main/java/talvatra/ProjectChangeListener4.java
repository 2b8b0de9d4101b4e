package talvatra;

class ProjectChangeListener4 extends ProgressPanel3 {
    final ProjectMergePage page;

    ProjectChangeListener4(ProjectMergePage page, Logger4 logger, Dialog3 dialog) {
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
