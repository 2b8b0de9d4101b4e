/*
 * Shows one directory status as the root of a tree view and reports the selected and focused
 * nodes. createControl must run first, because every other method uses the popup it creates.
 * setStatusItem swaps the value in the existing input node, or creates one, then rebuilds the tree
 * content from the status node factory and falls back to selecting the root.
 */
package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatusViewPanel {
    private final TextFormatter menuFactory;

    private final LayoutRegistry model;

    private TreeViewerBase popup;

    public StatusViewPanel(@NotNull final LayoutRegistry model) {
        this.menuFactory = new ModelNameFormatter();
        this.model = model;
    }

    public TreeViewerBase getPopup() {
        return this.popup;
    }

    @Nullable
    public DirectoryNodeStatus getSelected() {
        // No single selection gives null; a selected node is expected to wrap a
        // DirectoryNodeStatus.
        final ValueTreeNode valueNode = (ValueTreeNode) this.popup.getSingleSelection();
        return (valueNode != null) ? ((DirectoryNodeStatus) valueNode.getValue()) : null;
    }

    @Nullable
    public DirectoryNodeStatus getFocused() {
        final ValueTreeNode valueNode = (ValueTreeNode) this.popup.getInput();
        return (valueNode != null) ? ((DirectoryNodeStatus) valueNode.getValue()) : null;
    }

    public Control createControl(final Composite composite, final Point point) {
        this.popup = LargeTreeView.create(composite, true, point, ActionSelection.of(new StatusTooltipRenderer(null, null, this.model, false)));
        this.popup.setWrapInput(true);
        // The root stays hidden until setStatusItem shows an item.
        this.popup.setRootVisible(false);
        return this.popup.getControl();
    }

    public void setStatusItem(final DirectoryNodeStatus item, final ChildLister statusOverlay) {
        // A null item clears the tree and hides the root again.
        if (item == null) {
            this.popup.setInput(null);
            this.popup.setRootVisible(false);
            return;
        }
        final ValueTreeNode valueNode = (ValueTreeNode) this.popup.getInput();
        if (valueNode != null) {
            valueNode.setValue(item);
        } else {
            final ValueTreeNode input = new ValueTreeNode(item);
            this.popup.setInput(input);
        }
        this.popup.setRootVisible(true);
        // A new adapter is built on every call, so the overlay passed in now is the one used.
        final ValueTreeAdapter treeContentProvider = new ValueTreeAdapter(new StatusNodeFactory(this.menuFactory, statusOverlay), this.menuFactory);
        TreeSynchronizer.update(this.popup, treeContentProvider, RecursionMode.SINGLE);
        if (getSelected() == null) {
            this.popup.selectRoot();
        }
    }
}
