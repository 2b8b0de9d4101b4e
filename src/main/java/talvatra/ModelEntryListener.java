/*
 * Directory visitor that hands each visited directory, with its file and child entries, to a
 * RemoteStateModel.
 */
package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

final class ModelEntryListener implements NodeVisitor<DirectoryNodeStatus> {
    @NotNull
    final RepoPath path;
    @NotNull
    final RemoteStateModel model;

    ModelEntryListener(RepoPath path, RemoteStateModel model) {
        this.path = path;
        this.model = model;
    }

    /**
     * The start path always yields true even if addChange fails; elsewhere nested roots yield
     * false without being added, and other directories yield addChange's result.
     */
    public boolean visit(DirectoryNodeStatus entry, Collection fileEntries, Collection childEntries, DirectoryNodeStatus skipDir) {
        if (entry.getPath().equals(path)) {
            model.addChange(entry, fileEntries, childEntries);
            return true;
        }

        return !entry.isNestedRoot() && model.addChange(entry, fileEntries, childEntries);
    }
}
