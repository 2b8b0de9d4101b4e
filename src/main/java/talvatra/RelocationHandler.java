/*
 * Action that lets the user point a project's working-copy root at a new location. It is allowed
 * only when a project is open and the effective selection is a working-file node whose change node
 * sits on a root node. performRelocation opens a directory chooser, and the picked directory flows
 * through AddDirectoryCallback, which checks it with containsFile and relocateWorkingCopy. It then
 * reaches ReplaceRootCallback, which swaps the root in the project and submits a rescan using this
 * handler's listener and frame fields.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

public final class RelocationHandler extends ActionBase {
    final @NotNull FileEventListener listener;
    final @NotNull ProjectFrame context;

    public RelocationHandler(final @NotNull ActionSelectionContext actionContext, final ProjectFrame context, final FileEventListener listener) {
        super(actionContext);

        this.listener = listener;
        this.context = context;
        actionContext.setAction(this);
    }

    @Override
    protected boolean isAllowed(@NotNull ActionSelectionContext context) {
        // Base-class checks run first; the remaining checks read the frame's project and the
        // context's effective item.
        if (!super.isAllowed(context))
            return false;

        if (this.context.getProject() == null)
            return false;

        final ViewNode effective = context.getItem(true);

        if (!(effective instanceof WorkingFileNode))
            return false;

        // A working-file node without a change node, or whose node is not a root, disables the
        // action.
        final DirectoryNodeStatus node = ((WorkingFileNode) effective).getChangeNode();
        return node != null && node.getNode().isRoot();
    }

    protected boolean canRelocate(@NotNull ActionSelectionContext context) {
        return isAllowed(context);
    }

    protected void performRelocation(@NotNull ActionSelectionContext context) {
        // Relies on isAllowed having held: project, node and change node are asserted non-null
        // rather than handled.
        final WorkingCopyProject project = Diagnostics.checkNotNull(this.context.getProject());
        final ViewContext viewContext = this.context.getTree();
        final RootList oldRoots = project.getRoots();

        // Get selected file
        final WorkingFileNode node = Diagnostics.checkNotNull((WorkingFileNode) context.getItem(true));
        // The file of the selected root is both the chooser's starting directory and the root that
        // will be replaced.
        final File root = Diagnostics.checkNotNull(node.getChangeNode()).getNode().toFile();

        showRelocationDialog(viewContext, oldRoots, root, viewContext.getDialogHost(),
                new ReplaceRootCallback(this, oldRoots, root, project, viewContext));
    }

    /**
     * RetryAfterErrorListener calls this again with the same arguments after a rejected choice, so
     * the user is asked again after each failure.
     */
    final void showRelocationDialog
            (final ViewContext viewContext, final RootList oldRoots, final File root, final DialogHost shell, final ObjectSink callback) {
        final String title = OpenProjectMessages.getEditWorkingCopyRoot();
        DirectoryChooser.chooseDirectoryWithMessage(root, title, "If the SVN working copy has been relocated, select the new location.", shell, new AddDirectoryCallback(this, oldRoots, viewContext, callback, title, shell, root));
    }

    boolean containsFile(final File relocationPath, final RootList roots) {
        // Compares the candidate with each root through CompareUtils.equal; an empty root list
        // gives false.
        for (final File rootPath : roots)
            if (CompareUtils.equal(relocationPath, rootPath))
                return true;
        return false;
    }

    void relocateWorkingCopy(final File newRoot, final ViewContext viewContext) throws SVNException {
        // The acquired repository is released in finally, also when requireRepositoryRoot throws
        // the SVNException that is passed on to the caller.
        final Repository repository = viewContext.getRepositoryProvider().acquire();
        try {
            WorkingCopy.requireRepositoryRoot(newRoot, repository);
        } finally {
            repository.release();
        }
    }

    @Override
    protected boolean isApplicable(Object object) {
        return isAllowed((ActionSelectionContext) object);
    }

    protected boolean canRelocate(Object object) {
        return canRelocate((ActionSelectionContext) object);
    }

    @Override
    protected void perform(Object object) {
        performRelocation((ActionSelectionContext) object);
    }
}
