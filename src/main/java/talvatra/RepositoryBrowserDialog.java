/*
 * A selection dialog around a BrowserPanel that lets the user pick a repository directory, a file
 * or either, depending on allowDirectories and allowFiles. The panel is created with this dialog
 * as its Switchable, so running commands toggle the Select button. A DialogListener on the node
 * model revalidates the selection on each change. cancel2 rechecks the selection and, when it is
 * valid, stores the URL, entry path and revision for the getters before deferring to the base
 * class.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class RepositoryBrowserDialog extends ExtendedDialog implements Switchable {
    private final BrowserPanel panel;
    private final boolean allowDirectories;
    private final boolean allowFiles;
    private final ResourceLocation handler;
    private RepositoryUrl selectedPath;
    private RepoPath selectedEntry;
    private Long revision;

    public RepositoryBrowserDialog(@NotNull final ResourceLocation handler, final boolean allowDirectories, final boolean allowFiles,
                                   @NotNull final Logger4 logger, @NotNull final ServiceContext2 context, @NotNull final DialogHost host) {

        super(268437616,
				RepositoryBrowserTexts.getSelectPrompt(allowDirectories, allowFiles),
				RepositoryBrowserTexts.getCreateHint(),
				host);
        this.handler = handler;
        this.allowDirectories = allowDirectories;
        this.allowFiles = allowFiles;
        // allowFiles is passed as the panel's modifiable flag, and this dialog serves as both its
        // Switchable and its ShellDialog.
        panel = new BrowserPanel(allowFiles, this, logger, context, this, host);
        setTitle(RepositoryBrowserTexts.getTitle());
        // Restores the bounds saved under the "repositoryBrowserDialog" key.
        setDialogSettings(context.getWindowSettings().getChild("repositoryBrowserDialog"));
        getPrimaryPanel().setText(RepositoryBrowserTexts.getSelectText());
        getSecondaryPanel().setText(UiStrings2.getClose());
    }

    public void setEnabled(boolean enable) {
        // Select is disabled while the Switchable is disabled, that is while a command runs.
        getPrimaryPanel().setEnabled(enable);
    }

    @NotNull
    @Override
    protected Control createContent(@NotNull final Composite parent) {
        final Control control = panel.createControl(parent);
        // Runs after createControl, which builds the layout and starts loading the tree, so the
        // handler and listener act on a live connection.
        panel.setSelectionHandler(handler);
        panel.addCloseListener(new DialogListener(this));
        return control;
    }

    @Override
    protected void onShown() {
		super.onShown();
		// Select is enabled only when the current selection is valid.
		setStatus(null, validateSelection() == null);
    }

    @Override
    protected void cancel2() {
		final SelectedEntry g = panel.getSelectedEntry();
		// Same condition as validateSelection; a rejected selection throws CommandBarNotFound and
		// leaves the stored fields unchanged.
		if (g == null || !allowFiles && !g.isDirectory() || !allowDirectories && g.isDirectory()) {
	    	throw new CommandBarNotFound();
		} else {
	    	selectedPath = panel.getRepositoryPath();
	    	selectedEntry = g.getPath();
	    	revision = panel.getRevision();
	    	super.cancel2();
		}
    }

    @NotNull
    public RepoPath getSelectedEntry() {
        final RepoPath selectedEntry = this.selectedEntry;
        // Throws IllegalStateException until cancel2 has accepted a selection; getSelectedPath
        // behaves the same way.
        if (selectedEntry == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return selectedEntry;
    }

    public RepositoryUrl getSelectedPath() {
        final RepositoryUrl selectedPath = this.selectedPath;
        if (selectedPath == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return selectedPath;
    }

    public Long getRevision() {
        // Null until cancel2 stores the panel's revision, and null afterwards too if the panel
        // reported none.
        return revision;
    }

    final String validateSelection() {
	final SelectedEntry g = panel.getSelectedEntry();
	// The message depends only on the flags: with allowFiles false it asks for a directory even if
	// a file or nothing is selected.
	if(g == null || !allowFiles && !g.isDirectory() || !allowDirectories && g.isDirectory()) {
	    if(!allowFiles)
			return RepositoryBrowserTexts.getSelectDirMessage();
	    if(!allowDirectories)
			return RepositoryBrowserTexts.getSelectFileMessage();
	    else
			return RepositoryBrowserTexts.getSelectFileOrDirMessage();
	} else {
	    return null;
	}
    }
}
