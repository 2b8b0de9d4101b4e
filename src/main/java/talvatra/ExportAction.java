/*
 * Export action for a single selected file. run opens an ExportDialog prefilled with an absolute
 * path, and ExportApplyTask later submits the export job. The directory field keeps the parent
 * folder of the last chosen target between runs, so the next dialog proposes a path in that
 * folder.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class ExportAction extends AbstractFilter {

    final RepositoryConnection connection;
    /**
     * Written by ExportApplyTask: the parent of the last target file, or null when the dialog
     * returned no file.
     */
    File directory;

    public static ExportAction create(@NotNull final RepositoryNodeModel nodeModel, final RepositoryConnection connection) {
        // A null result means the action is not offered, so callers must check for it.
        if(!nodeModel.getSettings().isEnabled()) {
            return null;
        }
        return new ExportAction(nodeModel, connection);
    }

    private ExportAction(@NotNull final RepositoryNodeModel nodeModel, final RepositoryConnection connection) {
        super(nodeModel);
        this.connection = connection;
        nodeModel.attach(this);
    }

    @Override
    protected boolean canExecute(Object param) {
        return accept((RepositoryNodeModel) param);
    }

    @Override
    protected void execute(Object param) {
        run((RepositoryNodeModel) param);
    }

    protected void run(@NotNull final RepositoryNodeModel nodeModel) {
        final RevisionNode selectedFile = Diagnostics.checkNotNull(nodeModel.getSingleFile());
        final SessionRepositoryProvider provider = connection.getProvider();
        final DialogHost host = connection.getSettings();

        final ExportDialog dialog = new ExportDialog(toAbsolutePath(selectedFile.getName()), host);
        dialog.open(new ExportApplyTask(this, dialog, selectedFile, provider, host));
    }

    @Override
    protected boolean accept(@NotNull final RepositoryNodeModel nodeModel) {
        if(!super.accept(nodeModel)) {
            return false;
        }

        return nodeModel.getSingleFile() != null;
    }

    private String toAbsolutePath(final String path) {
        // For example, a directory of /data/out and a file name of a.txt give /data/out/a.txt;
        // with no directory the name is resolved against the process working directory.
        return (directory != null ? new File(directory, path) : new File(path)).getAbsolutePath();
    }
}
