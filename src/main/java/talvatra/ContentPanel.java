package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

/**
 * Page of the check-out dialog that picks the repository path and revision to check out.
 * Finishing hands both to the dialog.
 */
final class ContentPanel extends WizardPage implements Disposable {
    private final OperationPanel owner;
    final RepositoryConnection dialog;
    private final ProgressDialogTask progress;

    public ContentPanel(@NotNull OperationPanel owner, @NotNull ServiceContext2 repository, @NotNull Logger4 context, @NotNull DialogHost host) {
        super(CheckOutTexts.getLocationLabel(), owner);
        this.owner = owner;
        this.dialog = RepositoryConnection.create(this, repository, host);
        // Tasks passed to handle run through this, and its data model feeds the browser.
        this.progress = new ProgressDialogTask(context, owner);
    }

    @Override
    public String getTitle() {
        return CheckOutTexts.getSelectFileHint();
    }

    @Override
    public Control createControl(Composite composite) {
        final Control control = BrowserLayout.create(dialog, null, true, false, progress.getDataModel(), composite);
        // The page is valid while a node is selected, so every browser refresh checks it again.
        dialog.getConnection().getRefreshSource().addListener(new RefreshCallback() {
            public void refresh() {
                refreshPanel();
            }
        });
        return control;
    }

    public void setUrlRevision(@NotNull UrlRevision urlRevision) {
        dialog.reloadFrom(ResourceLocation.of(urlRevision.getUrl(), null), urlRevision.getRevision());
    }

    public void handle(@NotNull TaskRunner2 task) {
        progress.runTask(task);
    }

    /**
     * The connection was closed: the dialog goes back to the repository page.
     */
    public void reload() {
        SwtThreads.runNowOrAsync(() -> owner.showPage(owner.progressPanel));
    }

    @Override
    protected void validate() throws DialogException {
        super.validate();
        // No selected node keeps the page invalid, which is what lets finish pass checkNotNull.
        if (getResult() == null) {
            throw new DialogException();
        }
    }

    @Override
    public void finish() {
        final PathNode node = Diagnostics.checkNotNull(getResult());
        // The selected URL is used as both sides of the pair, with the revision shown in the
        // browser.
        owner.setRevisionTarget(new PathPair(node.getUrl(), node.getUrl()), dialog.getRevision(), node.getRepositoryRoot());
        super.finish();
    }

    private PathNode getResult() {
        return dialog.getConnection().getRefreshSource().getSelectedNode();
    }
}
