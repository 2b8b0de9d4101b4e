package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Items shown as tabs of one folder; the active id names the selected tab.
 */
public final class LayoutStack extends LayoutElement {
    private final List items = new ArrayList();
    /**
     * Null while no item is selected.
     */
    private String activeId;

    public LayoutStack() {
    }

    public List getItems() {
        return Collections.unmodifiableList(items);
    }

    /**
     * The item must not be in another stack. The first shown item becomes the active one.
     */
    public void addItem(@NotNull LayoutItem item) {
        // An item already in a stack, this one included, fails the check.
        Diagnostics.check(item.stack == null);
        item.stack = this;
        items.add(item);
        // A hidden item never becomes the selection here, and a set selection is kept.
        if (activeId == null && item.isActive()) {
            activeId = item.getId();
        }
        // Only a stack inside a container tree reports the new item; a detached stack reports
        // nothing.
        LayoutContainer root = getRoot();
        if (root != null) {
            root.fireAdded(item);
        }
    }

    /**
     * When the active item goes, the next shown item becomes active.
     */
    public void removeItem(@NotNull LayoutItem item) {
        // Removing an item this stack does not hold fails the check.
        Diagnostics.check(items.remove(item));
        item.stack = null;
        // A new selection is chosen only when the removed item was selected; it stays null when no
        // shown item remains.
        if (CompareUtils.equal(activeId, item.getId())) {
            activeId = null;
            for (Iterator it = items.iterator(); it.hasNext();) {
                LayoutItem other = (LayoutItem)it.next();
                if (other.isActive()) {
                    activeId = other.getId();
                    break;
                }
            }
        }
    }

    @Nullable
    public String getActiveId() {
        return activeId;
    }

    /**
     * Not checked against the items; any id or null is kept as given.
     */
    public void setActiveId(@Nullable String activeId) {
        this.activeId = activeId;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * The largest size of the shown items along the parent's axis.
     */
    @Override
    public int sizeFor(boolean parentVertical) {
        // 0 for an empty stack or one with no shown item.
        int size = 0;
        for (Iterator it = items.iterator(); it.hasNext();) {
            LayoutItem item = (LayoutItem)it.next();
            if (item.isActive()) {
                size = Math.max(size, parentVertical ? item.getWidth() : item.getHeight());
            }
        }
        return size;
    }

    @Override
    void announce(LayoutListener listener) {
        listener.stackUpdated(this);
        // Goes over a copy, so the listener may add or remove items while called.
        for (Iterator it = new ArrayList(items).iterator(); it.hasNext();) {
            listener.itemUpdated((LayoutItem)it.next());
        }
    }

    /**
     * Copies the shown items only; the active id moves to a shown item when it named a hidden one.
     */
    @Override
    LayoutElement copyActive() {
        LayoutStack copy = new LayoutStack();
        for (Iterator it = items.iterator(); it.hasNext();) {
            LayoutItem item = (LayoutItem)it.next();
            if (item.isActive()) {
                // The copies are all shown, so addItem makes the first of them active.
                copy.addItem(new LayoutItem(item.getId(), item.getWidth(), item.getHeight(), true));
            }
        }
        // Keeps the original selection when that item was copied; otherwise addItem's choice
        // stands.
        if (activeId != null && LayoutUtils.findItemIn(copy, activeId) != null) {
            copy.activeId = activeId;
        }
        return copy;
    }
}
