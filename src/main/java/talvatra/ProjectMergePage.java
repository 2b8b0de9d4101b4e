/*
 * Wizard page with a repository browser for the location entered earlier, where the user picks the
 * folder to import into. setInput reloads the browser from a URL, and validate allows finishing
 * only once a node is selected. Finishing can pass through two confirmations in order: first when
 * the chosen folder already has revisions or children, then when its path is not trunk.
 * ShowMergeTask and ShowDialogTask carry the node from each dialog's primary choice to the next
 * step. finishWith stores the path in the wizard and ends the page.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class ProjectMergePage extends WizardPage implements Disposable {
    private final DialogHost owner;
    final RepositoryConnection dialog;
    private final ProgressDialogTask changeListener;

    public ProjectMergePage(ProjectWizard y, Logger4 vp, ServiceContext2 ju, DialogHost a) {
        super(ImportTexts.getLocationLabel(), y);
        if (y == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (vp == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (a == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        this.owner = a;
        // The connection holds the browser state, and getResult reads the selected node from its
        // refresh source; the progress task supplies the data model that createControl passes to
        // the browser layout.
        dialog = RepositoryConnection.create(this, ju, a);
        changeListener = new MergePageProgressTask(this, vp, y);
    }

    @Override
    public Control createControl(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Control control = BrowserLayout.create(dialog, null, false, false, changeListener.getDataModel(), composite);
        dialog.getConnection().getRefreshSource().addListener(new MergePageRefreshListener(this));
        if (control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return control;
    }

    public void setInput(RepositoryUrl m) {
        if (m == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        dialog.reloadFrom(ResourceLocation.of(m, null), null);
    }

    public void handle(TaskRunner2 pn) {
        if (pn == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Tasks run through the progress task created in the constructor.
        changeListener.runTask(pn);
    }

    public void reload() {
        ((ProjectWizard)getWizard()).runInBackground();
    }

    @Override
    public String getTitle() {
        return ImportTexts.getLocationHint();
    }

    @Override
    protected void validate() throws DialogException {
        super.validate();

        if (getResult() == null) {
            throw new DialogException();
        }
    }

    @Override
    public void finish() {
        PathNode lo = Diagnostics.checkNotNull(getResult());
        // An empty folder with no revisions and no children skips the first dialog; otherwise the
        // user must confirm importing into a non-empty folder before the trunk check.
        if (lo.getRevisions().isEmpty() && lo.getChildren().isEmpty()) {
            confirmAndFinish(lo);
        } else {
            new ButtonsDialog(ImportTexts.getNonEmptyTitle(), ImportTexts.getNonEmptyQuestion(), ImportTexts.getNonEmptyDetails(), ImportTexts.getContinueLabel(), false, null, owner).openWithResultHandler(new ShowMergeTask(this, lo));
        }
    }

    void confirmAndFinish(PathNode lo) {
        // A URL whose folder is not trunk needs its own confirmation before finishing.
        if (LayoutLocation.isTrunk(lo.getUrl().getPath())) {
            finishWith(lo);
        } else {
            new ButtonsDialog(ImportTexts.getMissingTrunkTitle(), ImportTexts.getNonTrunkQuestion(), ImportTexts.getTrunkWarning(), ImportTexts.getContinueLabel(), false, null, owner).openWithResultHandler(new ShowDialogTask(this, lo));
        }
    }

    final void finishWith(PathNode lo) {
        ((ProjectWizard)getWizard()).setTargetRevision(lo.getPath());
        super.finish();
    }

    private PathNode getResult() {
        return dialog.getConnection().getRefreshSource().getSelectedNode();
    }
}
