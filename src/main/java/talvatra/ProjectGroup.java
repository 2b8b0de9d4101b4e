package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A named group in the project tree; its children are project nodes, kept in the order they were
 * added.
 */
public class ProjectGroup implements ProjectSource {
    private String name;
    private final List children = new ArrayList();

    public ProjectGroup(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public String getName() {
        return name;
    }

    public void setName(@NotNull String name) {
        this.name = name;
    }

    public List getChildren() {
        return Collections.unmodifiableList(children);
    }

    public void add(@NotNull ProjectNode child) {
        children.add(child);
    }

    /**
     * Moves the child by delta places; returns false when it is not a child or would leave the group.
     */
    public boolean move(@NotNull ProjectNode child, int delta) {
        int index = children.indexOf(child);
        // The target index + delta must stay within 0..size-1; with three children, index 2 and
        // delta 1 give 3, so the call returns false.
        if (index < 0 || index + delta < 0 || index + delta >= children.size()) {
            return false;
        }
        // The child is removed before it is inserted, so index + delta refers to the shorter list.
        // For example, moving a by 1 in [a, b, c] gives [b, a, c].
        children.add(index + delta, children.remove(index));
        return true;
    }

    /**
     * Takes the project's node out of the group; true when there was one.
     */
    public boolean remove(@NotNull Object project) {
        for (Iterator iterator = children.iterator(); iterator.hasNext(); ) {
            // Projects are compared with ==, and only the first matching node is removed.
            if (((ProjectNode) iterator.next()).getProject() == project) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }
}
