package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A tree of working-copy changes under one root node, with the collectors of the views opened on
 * it.
 */
public class ChangeSource {
    private final DirectoryNodeStatus rootNode;
    private final ModelSource model;
    private final List collectors = new ArrayList();

    public ChangeSource(@NotNull DirectoryNodeStatus rootNode, @NotNull ModelSource model) {
        this.rootNode = rootNode;
        this.model = model;
    }

    @NotNull
    public DirectoryNodeStatus getRootNode() {
        return rootNode;
    }

    @NotNull
    public List getCollectors() {
        // Returns a copy, so callers can't change the list, and adding during iteration is
        // possible.
        return new ArrayList(collectors);
    }

    public void addCollector(@NotNull ChangeCollector collector) {
        collectors.add(collector);
    }

    /**
     * The subdirectory nodes and file entries of the given node, as the model holds them.
     */
    @NotNull
    public List getChildren(@NotNull DirectoryNodeStatus node) {
        // Subdirectories come before files.
        final List children = model.getSubdirectories(node.getPath());
        children.addAll(model.getFiles(node.getPath()));
        return children;
    }

    /**
     * Adds the entries below the given children to entries and the nodes, the children included,
     * to nodes.
     */
    public void collect(@NotNull Collection children, @NotNull Set entries, @NotNull Set nodes) {
        for (Iterator it = children.iterator(); it.hasNext();) {
            final Object child = it.next();
            if (child instanceof DirectoryNodeStatus) {
                final DirectoryNodeStatus node = (DirectoryNodeStatus) child;
                // Each directory is added before its children are walked, depth first.
                nodes.add(node);
                collect(getChildren(node), entries, nodes);
            } else {
                // Anything that is not a directory node counts as an entry.
                entries.add(child);
            }
        }
    }
}
