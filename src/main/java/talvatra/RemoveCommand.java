/*
 * Removes the selected files and directories from the repository after asking for a commit
 * message. accept enables the command when any file is selected, or when entries are selected and
 * none of them is the repository root. execute refuses with a message while a specific revision
 * rather than HEAD is shown. It collects the directory entries and then the files as SelectedEntry
 * objects and builds a default message from their relative paths. It then opens a
 * CommitMessagePanel whose listener, RemoveTask, performs the commit.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This command can be used to remove files/directories from a repository.
 */
public final class RemoveCommand extends AbstractNotFolderFilter {
    final RepositoryConnection browser;

    public RemoveCommand(RepositoryNodeModel model, RepositoryConnection browser) {
        super(model);
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.browser = browser;
        model.addListener(this);
    }

    @Override
    protected boolean accept(RepositoryNodeModel model) {
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (!super.accept(model)) {
            return false;
        }
        // Any selected file enables the command, without checking the selected directories.
        if (model.getFiles().size() > 0) {
            return true;
        }
        List entries = model.getEntries();
        if (entries.isEmpty()) {
            return false;
        }
        for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
            PathNode node = (PathNode) iterator.next();
            // The repository root may not be removed, so a selection that includes it disables the
            // command.
            if (node.getPath().equals(RepoPath.ROOT)) {
                return false;
            }
        }
        return true;
    }

    protected void execute(RepositoryNodeModel model) {
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        DialogHost host = browser.getHost();
        Long revision = browser.getRevision();
        // A non-null revision means a fixed revision is shown; for revision 42 the detail reads
        // "Currently, the repository state at revision 42 is shown."
        if (revision != null) {
            DialogHelper.showMessage(RepositoryBrowserTexts.getRemoveText(), "Removing is only possible if the HEAD is showing.",
                    (new StringBuilder()).append("Currently, the repository state at revision ").append(revision).append(" is shown.").toString(), false, host);
            return;
        }
        List entries = new ArrayList();
        for (Iterator entryIterator = model.getEntries().iterator(); entryIterator.hasNext();) {
            PathNode node = (PathNode) entryIterator.next();
            // Directories and files are both recorded with the directory flag false.
            entries.add(new SelectedEntry(node.getPath(), false));
        }
        for (Iterator fileIterator = model.getFiles().iterator(); fileIterator.hasNext();) {
            RevisionNode file = (RevisionNode) fileIterator.next();
            entries.add(new SelectedEntry(file.getPath(), false));
        }
        // An empty list returns here, which also keeps RemoveTask from reading element 0 of an
        // empty list.
        if (entries.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("Removed ");
        for (Iterator pathIterator = SelectedEntry.toPaths(entries).iterator(); pathIterator.hasNext();) {
            RepoPath path = (RepoPath) pathIterator.next();
            builder.append(ModelUtils.toRelativePath(path));
            // Separators go only between paths, so relative paths x and y give "Removed x, y".
            if (pathIterator.hasNext()) {
                builder.append(", ");
            }
        }

        CommitMessagePanel panel = new CommitMessagePanel("Enter the commit message for removing from the repository.", RepositoryBrowserTexts.getRemoveText(), "Remove from repository", RepositoryBrowserTexts.getRemoveTitle(), Icons.getRepairIcon(), builder.toString(), browser.getOptions().getEventBus(), browser.getHost());
        // Nothing is committed here; the removal happens only in RemoveTask.onPrimary.
        panel.setListener(new RemoveTask(this, panel, entries, host));
    }

    @Override
    protected void doExecute(Object model) {
        execute((RepositoryNodeModel) model);
    }

    @Override
    protected boolean accepts(Object model) {
        return accept((RepositoryNodeModel) model);
    }
}
