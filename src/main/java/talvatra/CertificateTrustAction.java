/*
 * Filter that registers itself on a repository node model when built: it visits nodes recursively,
 * and for each node whose browser has a selected node it sets the hidden-shown state from the
 * trust flag and reloads that browser.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CertificateTrustAction extends AbstractFilter<RepositoryNodeModel> {
    public CertificateTrustAction(@NotNull RepositoryNodeModel model) {
        super(model);
        this.setRecursive(true);
        // Selected-only mode copies the model's hidden-shown state at construction time.
        this.setSelectedOnly(model.getSelectionState().isHiddenShown());
        model.addFilter(this);
    }

    @Override
    protected boolean accept(@NotNull RepositoryNodeModel node) {
        return node.getSelectionState().getSelectedNode() != null;
    }

    @Override
    protected void applyTo(@NotNull RepositoryNodeModel node) {
        RepositoryBrowser selectionModel = node.getSelectionState();
        selectionModel.setHiddenShown(this.getTrustFlag());
        selectionModel.reloadAll();
    }
}
