/*
 * Column titled Change in the commit table. Each row shows its change type's label; for
 * uncommittable items the reason follows in parentheses, drawn with style 3. The change type's
 * icon is drawn beside it, and rows sort by the change type's ordinal. The Object overrides cast
 * each cell to CommitTableItem and forward to the typed methods.
 */
package talvatra;

import com.miratra.app.gui.LayeredImage;
import org.jetbrains.annotations.NotNull;

final class ChangeColumn extends ColumnDescriptor {
    public ChangeColumn() {
        super("Change");
    }

    public void renderCell(@NotNull CommitTableItem item, @NotNull com.miratra.app.gui.StyleSink sink) {
        ChangeItem changeItem = item.getChangeItem();
        sink.append(item.getChangeType().getLabel());
        if (changeItem instanceof UncommittableItem) {
            UncommittableItem uncommittableItem = (UncommittableItem) changeItem;
            sink.append(" (");
            sink.appendStyled(uncommittableItem.getReason(), 3);
            sink.append(")");
        }

    }

    protected com.miratra.app.gui.ImagePainter getStyle(@NotNull CommitTableItem item) {
        return LayeredImage.createWithImage(item.getChangeType().getIcon());
    }

    public int compareChanges(@NotNull CommitTableItem item1, @NotNull CommitTableItem item2, boolean descending) {
        // Ordinals are compared with nulls placed last, and that result goes to compareDirected
        // together with the sort direction.
        return CompareUtils.compareDirected(CompareUtils.compareNullsLast(item1.getChangeType().getOrdinal(), item2.getChangeType().getOrdinal()), descending);
    }

    @Override
    protected com.miratra.app.gui.ImagePainter getEditor(Object cell) {
        return this.getStyle((CommitTableItem) cell);
    }

    @Override
    public void renderCell(Object cell, com.miratra.app.gui.StyleSink sink) {
        this.renderCell((CommitTableItem) cell, sink);
    }

    public int compare(Object cell1, Object cell2, boolean descending) {
        return this.compareChanges((CommitTableItem) cell1, (CommitTableItem) cell2, descending);
    }
}
