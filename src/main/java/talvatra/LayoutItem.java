package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * One dockable control in a layout: its id, its last size and whether it is shown.
 */
public final class LayoutItem {
    private final String id;
    /**
     * Width and height are the last size; LayoutStack.sizeFor reads them only while the item is
     * active.
     */
    private int width;
    private int height;
    private boolean active;
    /**
     * Set by LayoutStack.addItem, cleared by removeItem; null while the item is in no stack.
     */
    LayoutStack stack;

    public LayoutItem(@NotNull String id, int width, int height, boolean active) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.active = active;
    }

    @NotNull
    public String getId() {
        return id;
    }

    public LayoutStack getStack() {
        return stack;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public String toString() {
        return id;
    }
}
