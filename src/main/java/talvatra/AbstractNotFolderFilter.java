package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Browser action that needs a loaded repository tree: disabled while the root is missing, still
 * loading or shows an error.
 */
public abstract class AbstractNotFolderFilter extends AbstractFilter<RepositoryNodeModel> {

    protected AbstractNotFolderFilter(@NotNull RepositoryNodeModel model) {
        super(model);
    }

    @Override
    protected boolean accept(@NotNull RepositoryNodeModel model) {
        if (!super.accept(model)) {
            return false;
        }
        // Enabled only when the root exists, is sorted and has no label; a null root keeps the
        // action disabled.
        final RootPathNode root = model.getSelectionState().getRootNode();
        return root != null && root.isSorted() && root.getLabel() == null;
    }
}
