/*
 * Ties a RepositoryConnection and a BrowserToggle progress task together for the browser dialog.
 * It builds the layout and reports the single selected entry, the revision and the repository URL.
 * It also hands task runners to the toggle. The constructor passes this panel to both the
 * connection and the toggle.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class BrowserPanel implements Disposable {
    private final boolean modifiable;
    final RepositoryConnection browser;
    private final ProgressDialogTask panel;

    public BrowserPanel(final boolean modifiable, @NotNull final Switchable switchable, @NotNull final Logger4 logger, @NotNull final ServiceContext2 context,
                        @NotNull final ShellDialog dialog, @NotNull final DialogHost host) {

        this.modifiable = modifiable;
        browser = RepositoryConnection.create(this, context, host);
        panel = new BrowserToggle(this, logger, dialog, switchable);
    }

    public void handle(@NotNull final TaskRunner2 runner) {
        panel.runTask(runner);
    }

    public void reload() {
    }

    @Nullable
    public SelectedEntry getSelectedEntry() {
        final RepositoryEntry entry = getSelectedNode();
        // A PathNode entry is reported as a directory, and any other entry type as a file; null
        // when there is no single entry.
        return (entry != null) ? new SelectedEntry(entry.getPath(), entry instanceof PathNode) : null;
    }

    public Long getRevision() {
        return browser.getRevision();
    }

    public Control createControl(final Composite parent) {
        // No progress panel is passed and the revision button is always included; the toggle's
        // data model serves as the stop action.
        return BrowserLayout.create(browser, null, true, modifiable, panel.getDataModel(), parent);
    }

    public void addCloseListener(@NotNull final Applicable listener) {
        // The listener goes on the node model; RepositoryBrowserDialog uses this to revalidate the
        // selection.
        browser.getConnection().getNodeModel().addListener(listener);
    }

    public void setSelectionHandler(@NotNull final ResourceLocation handler) {
        browser.reloadFrom(handler, null);
    }

    public RepositoryUrl getRepositoryPath() {
        return browser.getUrl();
    }

    private RepositoryEntry getSelectedNode() {
        return browser.getConnection().getNodeModel().getSingleEntry();
    }
}
