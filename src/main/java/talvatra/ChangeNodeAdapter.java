/*
 * A sortable column over CandidateNode rows. It shows each node's name with an icon chosen by
 * StatusImageProvider and orders rows through the inherited compareValues. formatValue and compare
 * reject null nodes with IllegalArgumentException.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

class ChangeNodeAdapter extends SortedColumn<CandidateNode> {
    final ChangeTreeModel model;

    ChangeNodeAdapter(final ChangeTreeModel model, final String text) {
        super(text);

        this.model = model;
    }

    @Override
    public String formatValue(final CandidateNode candidateNode) {
        if (candidateNode == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        return candidateNode.getName();
    }

    @Override
    protected Image getImage(final CandidateNode candidateNode) {
        return StatusImageProvider.iconFor(candidateNode);
    }

    @Override
    public int compare(final CandidateNode a, final CandidateNode b, final boolean ascending) {
        if (a == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (b == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        // Both nodes are non-null here, and the ascending flag is passed on unchanged, so sort
        // direction is handled by SortedColumn.
        return compareValues(a, b, ascending);
    }
}
