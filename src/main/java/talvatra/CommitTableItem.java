package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.StringUtil;

/**
 * One row of the commit table: a change item with its kind of change and icon, and whether it is
 * checked for the commit. Uncommittable items can be neither checked nor toggled.
 */
final class CommitTableItem {
    private final ChangeItem changeItem;
    private final ItemAction changeType;
    private final Image icon;
    private final boolean editable;
    private boolean selected;

    CommitTableItem(@NotNull ChangeItem changeItem, @NotNull ItemAction changeType, Image icon) {
        this.changeItem = changeItem;
        this.changeType = changeType;
        this.icon = icon;
        // Only uncommittable items are locked, and every other item starts checked.
        this.editable = !(changeItem instanceof UncommittableItem);
        this.selected = editable;
    }

    @NotNull
    public ChangeItem getChangeItem() {
        return changeItem;
    }

    @NotNull
    public ItemAction getChangeType() {
        return changeType;
    }

    public Image getIcon() {
        return icon;
    }

    @NotNull
    public String getPath() {
        return changeItem.getEntry().getDisplayPath();
    }

    /**
     * Takes the extension from the entry's name, not from its display path.
     */
    public String getExtension() {
        return StringUtil.getExtension(changeItem.getEntry().getName());
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Does not consult editable, so keeping uncommittable items unchecked is up to callers.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditable() {
        return editable;
    }
}
