/*
 * Check-box column bound to each commit-table row's selected flag. The box shows isSelected,
 * toggling it calls setSelected, and whether it can be toggled comes from the row's isEditable.
 * Every cell is cast to CommitTableItem.
 */
package talvatra;

final class ChangeFlagColumn extends CheckBoxColumn {
    public ChangeFlagColumn() {
    }

    protected boolean isSelected(CommitTableItem cell) {
        return cell.isSelected();
    }

    protected boolean isEditable(CommitTableItem cell) {
        return cell.isEditable();
    }

    protected void setSelected(CommitTableItem cell, boolean selected) {
        cell.setSelected(selected);
    }

    @Override
    protected boolean isChecked(Object cell) {
        return this.isSelected((CommitTableItem) cell);
    }

    @Override
    protected void setChecked(Object cell, boolean checked) {
        this.setSelected((CommitTableItem) cell, checked);
    }

    @Override
    protected boolean isEditable(Object cell) {
        return this.isEditable((CommitTableItem) cell);
    }
}
