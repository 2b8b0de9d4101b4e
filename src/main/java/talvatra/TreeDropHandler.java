/*
 * Decides and carries out drag-and-drop copy or move inside the repository tree. Every check needs
 * a target whose value is a PathNode, and source and target must share the same topmost folder,
 * found by walking parent links and compared by identity. The drop methods wrap the sources as
 * PathItems and hand them, with the target folder path, to CopyMoveAction. create returns null
 * when the connection's revision source has no date, so callers must allow for a missing handler.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

/**
 * Drop support for the repository tree. A single folder is dropped through performDrop and a
 * selection of revision entries through performDropList. Both end in a copy or move into the target
 * folder.
 */
final class TreeDropHandler implements UpdateEvent, ItemFilter, TreeNodeDropHandler {
    private final RepositoryConnection owner;

    public static TreeDropHandler create(RepositoryConnection connection) {
        // No handler at all is created unless the revision source reports some date.
        if (!connection.getDefinition().getRevisionSource().hasAnyDate())
            return null;
        return new TreeDropHandler(connection);
    }

    private TreeDropHandler(@NotNull RepositoryConnection owner) {
        this.owner = owner;
    }

    /**
     * Only nodes holding a PathNode accept drops.
     */
    public boolean isDropAllowed(@NotNull ValueTreeNode n) {
        return asFolder(n) != null;
    }

    public int getDropOperations() {
        return 0;
    }

    /**
     * An empty list gives true.
     */
    public boolean allSelectionsValid(List list) {
        for (Object o : list) {
            if (!(o instanceof RevisionNode))
                return false;
        }
        return true;
    }

    public DragDataProvider getDropTarget() {
        return null;
    }

    public boolean canMoveOrCopy(@NotNull ValueTreeNode source, @NotNull ValueTreeNode target, boolean multiple) {
        // A source not holding a PathNode is refused, which also keeps the checkNotNull below from
        // ever failing.
        if (!(source.getValue() instanceof PathNode))
            return false;

        PathNode targetFolder = asFolder(target);
        if (targetFolder == null)
            return false;
        else {
            PathNode sourceRoot = findRoot((PathNode) Checks.checkNotNull(asFolder(source)));
            return findRoot(targetFolder) == sourceRoot;
        }
    }

    /**
     * Each item must be a RevisionNode, must not already sit in the target folder, and must share
     * the target's root; an empty list passes for any folder target.
     */
    public boolean canDropList(@NotNull List nodes, @NotNull ValueTreeNode target, boolean multiple) {
        PathNode targetFolder = asFolder(target);
        if (targetFolder == null)
            return false;
        else {
            PathNode targetRoot = findRoot(targetFolder);
            for (Object item : nodes) {
                if (!(item instanceof RevisionNode))
                    return false;

                RevisionNode node = (RevisionNode) item;
                // An item already in the target folder is refused, since moving it there would
                // change nothing.
                if (node.getParent() == targetFolder)
                    return false;

                if (findRoot(node.getParent()) != targetRoot)
                    return false;
            }
            return true;
        }
    }

    public void performDrop(@NotNull ValueTreeNode source, @NotNull ValueTreeNode target, boolean multiple, @NotNull Point point) {
        PathNode sourceFolder = (PathNode) Checks.checkNotNull(asFolder(source));
        // true marks a folder drop, while performDropList passes false for revision entries.
        performDrop(Collections.singletonList(new PathItem(sourceFolder.getFolderPath(), true)), target, multiple);
    }

    public void performDropList(@NotNull List items, @NotNull ValueTreeNode target, boolean multiple, @NotNull Point point) {
        List<PathItem> list = new ArrayList<>(items.size());
        for (Object item : items) {
            // Relies on canDropList having accepted the list; any non-RevisionNode element fails
            // this check.
            Checks.check(item instanceof RevisionNode);
            // Revision entries are passed by their own path, with false marking them as
            // non-folders.
            RevisionNode node = (RevisionNode) item;
            list.add(new PathItem(node.getPath(), false));
        }
        performDrop(list, target, multiple);
    }

    private void performDrop(List paths, ValueTreeNode target, boolean multiple) {
        // The target must hold a PathNode or checkNotNull fails, and the multiple flag is passed
        // inverted in two argument positions.
        CopyMoveAction.execute(
            paths, ((PathNode) Checks.checkNotNull(asFolder(target))).getFolderPath(),
            !multiple,
            !multiple,
            owner.getDefinition().getEventBus(), owner);
    }

    // Walks up the parent chain to the topmost folder.
    private PathNode findRoot(PathNode folder) {
        // Recurses once per level, so the depth equals the folder depth; for a/b/c it returns a.
        PathNode parent = folder.getParent();
        return parent != null ? findRoot(parent) : folder;
    }

    private static PathNode asFolder(ValueTreeNode n) {
        Object value = n.getValue();
        return !(value instanceof PathNode) ? null : (PathNode) value;
    }

    /**
     * This method and the three after it cast ObservableTreeNode to ValueTreeNode and delegate, so
     * a node of another type fails with ClassCastException.
     */
    public boolean accepts(ObservableTreeNode n) {
        return isDropAllowed((ValueTreeNode) n);
    }

    public void dropItems(List list, ObservableTreeNode target, boolean multiple, Point point) {
        performDropList(list, (ValueTreeNode) target, multiple, point);
    }

    public void dropItem(ObservableTreeNode source, ObservableTreeNode target, boolean multiple, Point point) {
        performDrop((ValueTreeNode) source, (ValueTreeNode) target, multiple, point);
    }

    public boolean canDropItems(List list, ObservableTreeNode target, boolean multiple) {
        return canDropList(list, (ValueTreeNode) target, multiple);
    }

    public boolean canDropItem(ObservableTreeNode source, ObservableTreeNode target, boolean multiple) {
        return canMoveOrCopy((ValueTreeNode) source, (ValueTreeNode) target, multiple);
    }
}
