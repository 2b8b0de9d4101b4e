package talvatra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A row or column of stacks and nested containers. Orientation alternates with depth: the root is
 * not vertical, so its children are placed one below the other, and a vertical container places
 * its children side by side.
 */
public class LayoutContainer extends LayoutElement {
    private final List children = new ArrayList();
    private final List listeners = new ArrayList();

    public LayoutContainer() {
    }

    public boolean isVertical() {
        LayoutContainer parent = getParent();
        return parent != null && !parent.isVertical();
    }

    public List getChildren() {
        return Collections.unmodifiableList(children);
    }

    public int indexOf(@NotNull LayoutElement child) {
        return children.indexOf(child);
    }

    public void addStack(@NotNull LayoutStack stack) {
        insertStack(children.size(), stack);
    }

    public void insertStack(int index, @NotNull LayoutStack stack) {
        insertChild(index, stack);
    }

    public void addContainer(@NotNull LayoutContainer container) {
        insertContainer(children.size(), container);
    }

    public void insertContainer(int index, @NotNull LayoutContainer container) {
        insertChild(index, container);
    }

    public void removeChild(@NotNull LayoutElement child) {
        Diagnostics.check(children.remove(child));
        child.parent = null;
    }

    /**
     * Adds a new stack holding only the given item.
     */
    public void placeItem(@NotNull String id, int width, int height, boolean active) {
        LayoutStack stack = new LayoutStack();
        stack.addItem(new LayoutItem(id, width, height, active));
        addStack(stack);
    }

    public void collectIds(@NotNull Set ids) {
        for (Iterator it = children.iterator(); it.hasNext();) {
            Object child = it.next();
            if (child instanceof LayoutContainer) {
                ((LayoutContainer)child).collectIds(ids);
            }
            else {
                for (Iterator items = ((LayoutStack)child).getItems().iterator(); items.hasNext();) {
                    ids.add(((LayoutItem)items.next()).getId());
                }
            }
        }
    }

    /**
     * Drops empty stacks and containers. A nested container left with a single stack is replaced by
     * that stack; one left with a single container hands that container's children up, since they
     * already run along this container's axis.
     */
    public void normalize() {
        for (int i = 0; i < children.size();) {
            LayoutElement child = (LayoutElement)children.get(i);
            if (child instanceof LayoutStack) {
                if (((LayoutStack)child).isEmpty()) {
                    removeChild(child);
                    continue;
                }
                i++;
                continue;
            }

            LayoutContainer container = (LayoutContainer)child;
            container.normalize();
            if (container.children.isEmpty()) {
                removeChild(container);
                continue;
            }
            if (container.children.size() == 1) {
                LayoutElement only = (LayoutElement)container.children.get(0);
                removeChild(container);
                if (only instanceof LayoutStack) {
                    container.removeChild(only);
                    insertChild(i, only);
                    i++;
                }
                else {
                    List grandChildren = new ArrayList(((LayoutContainer)only).children);
                    for (Iterator it = grandChildren.iterator(); it.hasNext();) {
                        LayoutElement grandChild = (LayoutElement)it.next();
                        ((LayoutContainer)only).removeChild(grandChild);
                        insertChild(i++, grandChild);
                    }
                }
                continue;
            }
            i++;
        }
    }

    /**
     * A vertical container is as wide as its children together and as high as the highest one;
     * the other orientation the other way round.
     */
    @Override
    public int sizeFor(boolean parentVertical) {
        boolean sum = isVertical() == parentVertical;
        int size = 0;
        for (Iterator it = children.iterator(); it.hasNext();) {
            int childSize = ((LayoutElement)it.next()).sizeFor(parentVertical);
            size = sum ? size + childSize : Math.max(size, childSize);
        }
        return size;
    }

    /**
     * The listener is told about every node at once, and later about each node added below.
     */
    public void addListener(@NotNull LayoutListener listener) {
        Diagnostics.check(!listeners.contains(listener));
        listeners.add(listener);
        announceChildren(listener);
    }

    /**
     * Ids must be valid and unique, stacks must not be empty and an active id must name an item of
     * its stack.
     */
    public void validate() throws IOException {
        validate(new HashSet());
    }

    private void validate(Set ids) throws IOException {
        for (Iterator it = children.iterator(); it.hasNext();) {
            Object child = it.next();
            if (child instanceof LayoutContainer) {
                ((LayoutContainer)child).validate(ids);
                continue;
            }
            LayoutStack stack = (LayoutStack)child;
            if (stack.isEmpty()) {
                throw new IOException("empty stack");
            }
            for (Iterator items = stack.getItems().iterator(); items.hasNext();) {
                String id = ((LayoutItem)items.next()).getId();
                if (!LayoutUtils.isValidId(id)) {
                    throw new IOException("invalid id '" + id + "'");
                }
                if (!ids.add(id)) {
                    throw new IOException("duplicate id '" + id + "'");
                }
            }
            if (stack.getActiveId() != null && LayoutUtils.findItemIn(stack, stack.getActiveId()) == null) {
                throw new IOException("unknown active id '" + stack.getActiveId() + "'");
            }
        }
    }

    @Override
    void announce(LayoutListener listener) {
        listener.containerUpdated(this);
        announceChildren(listener);
    }

    private void announceChildren(LayoutListener listener) {
        for (Iterator it = new ArrayList(children).iterator(); it.hasNext();) {
            ((LayoutElement)it.next()).announce(listener);
        }
    }

    @Override
    LayoutElement copyActive() {
        LayoutContainer copy = new LayoutContainer();
        for (Iterator it = children.iterator(); it.hasNext();) {
            LayoutElement child = ((LayoutElement)it.next()).copyActive();
            if (child instanceof LayoutStack ? !((LayoutStack)child).isEmpty() : !((LayoutContainer)child).children.isEmpty()) {
                copy.insertChild(copy.children.size(), child);
            }
        }
        return copy;
    }

    final void fireAdded(LayoutElement element) {
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            element.announce((LayoutListener)it.next());
        }
    }

    final void fireAdded(LayoutItem item) {
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((LayoutListener)it.next()).itemUpdated(item);
        }
    }

    private void insertChild(int index, LayoutElement child) {
        Diagnostics.check(child.parent == null);
        child.parent = this;
        children.add(index, child);
        LayoutContainer root = getParent() == null ? this : getRoot();
        root.fireAdded(child);
    }
}
