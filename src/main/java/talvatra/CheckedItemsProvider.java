/*
 * Checkbox column whose checked state is membership in a caller-supplied set: checking a row adds
 * its CommitContext to that set, and unchecking removes it. The set is kept by reference, not
 * copied, so its owner sees every toggle directly; ExternalsPage passes its roots set this way.
 * Rows must be CommitContext instances, since both overrides cast to it.
 */
package talvatra;

import java.util.Set;

import com.miratra.app.gui.ColumnDescriptor;

/**
 * A general provider for a checkbox column
 */
final class CheckedItemsProvider extends CheckBoxColumn {
    private final Set selected;

    public static ColumnDescriptor create(Set selected) {
        return new CheckedItemsProvider(selected);
    }

    private CheckedItemsProvider(Set selected) {
        this.selected = selected;
    }

    protected boolean isSelected(CommitContext target) {
        return selected.contains(target);
    }

    protected void setSelected(CommitContext target, boolean selected) {
        if (selected) {
            this.selected.add(target);
        } else {
            this.selected.remove(target);
        }
    }

    @Override
    protected void setChecked(Object target, boolean checked) {
        setSelected((CommitContext)target, checked);
    }

    @Override
    protected boolean isChecked(Object target) {
        return isSelected((CommitContext)target);
    }
}
