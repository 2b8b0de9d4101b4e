package talvatra;

/**
 * Shows each node's display name, or null when the node holds no view.
 */
class ViewNodeLabelProvider extends TextProvider {
    final ToolBarPanel owner;

    ViewNodeLabelProvider(ToolBarPanel owner) {
        this.owner = owner;
    }

    protected String labelOf(ValueTreeNode node) {
        // A null node fails at once instead of giving a null label.
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // A node whose value is not a ViewNode fails here with a ClassCastException.
            ViewNode view = (ViewNode) node.getValue();
            return view != null ? view.getDisplayName() : null;
        }
    }

    @Override
    protected String getText(Object x0) {
        return labelOf((ValueTreeNode) x0);
    }
}
