package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Feeds visited directories into the model. The model's own root is always added, and nested roots
 * below it are refused.
 */
final class ModelEntryListener implements NodeVisitor<ChangeNode2> {
    @NotNull
    final RepoPath path;
    @NotNull
    final RemoteStateModel model;

    ModelEntryListener(RepoPath path, RemoteStateModel model) {
        this.path = path;
        this.model = model;
    }

    public boolean visit(ChangeNode2 entry, Collection fileEntries, Collection childEntries, ChangeNode2 skipDir) {
        if (entry.getPath().equals(path)) {
            // The result is ignored so that the root is always visited further.
            model.addChange(entry, fileEntries, childEntries);
            return true;
        }

        return !entry.isNestedRoot() && model.addChange(entry, fileEntries, childEntries);
    }
}
