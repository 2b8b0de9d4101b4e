/*
 * Row node holding a non-null value, an index and an optional list of children. Consecutive rows
 * of a RowSequence that hold the same value object form a run. isFirstOfRun and isLastOfRun
 * compare this node's value with the neighbouring row's by identity, so values that are equal but
 * distinct start a new run.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

public abstract class ValueNode<T> {

    private T value;
    private int index;
    private List children;

    protected ValueNode(T value) {
        if (value == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.value = value;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    /**
     * Returns null when no children were set; otherwise it returns a view that cannot be modified
     * but still reflects later changes to the list given to setChildren.
     */
    public List getChildren() {
        return this.children == null ? null : Collections.unmodifiableList(this.children);
    }

    public void setChildren(List children) {
        this.children = children;
    }

    public T getValue() {
        if (this.value == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return this.value;
        }
    }

    public void setValue(T value) {
        if (value == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.value = value;
        }
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * index is this node's row in the table, and row 0 always starts a run. Neighbouring rows must
     * be ValueNodes, or the cast fails. For values A, A, B, row 1 is not first and row 2 is.
     */
    public boolean isFirstOfRun(RowSequence table, int index) {
        if (index == 0) {
            return true;
        } else {
            ValueNode prevRow = (ValueNode)Diagnostics.checkNotNull(table.getRow(index - 1));
            return prevRow.getValue() != this.value;
        }
    }

    public boolean isLastOfRun(RowSequence table, int index) {
        if (index == table.size() - 1) {
            return true;
        } else {
            ValueNode nextRow = (ValueNode)Diagnostics.checkNotNull(table.getRow(index + 1));
            return nextRow.getValue() != this.value;
        }
    }
}
