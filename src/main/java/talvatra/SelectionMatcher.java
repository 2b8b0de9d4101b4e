/*
 * Computes whether the compare panel's current left and right selections fit expected kinds. When
 * both expected lists and both selection kinds are non-null, each side's kind must match the kind
 * derived from its list; otherwise a reference comparison of each list with its kind decides.
 */
package talvatra;

import java.util.List;

class SelectionMatcher implements Computation {
    final List leftTypes;
    final List rightTypes;
    final PreviewComparer owner;

    SelectionMatcher(PreviewComparer owner, List leftTypes, List rightTypes) {
        this.owner = owner;
        this.leftTypes = leftTypes;
        this.rightTypes = rightTypes;
    }

    public Boolean compute() {
        ComparePanelBase state = this.owner.view.panel;
        Kind left = Kind.of(state.getLeftSelection());
        Kind right = Kind.of(state.getRightSelection());
        if (this.leftTypes != null && this.rightTypes != null && left != null && right != null) {
            return Kind.matches(left, Kind.of(this.leftTypes)) && Kind.matches(right, Kind.of(this.rightTypes));
        } else {
            return this.leftTypes == left && this.rightTypes == right;
        }
    }
}
