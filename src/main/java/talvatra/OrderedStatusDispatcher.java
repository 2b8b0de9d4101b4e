/*
 * Groups visited status entries into parent-and-children batches for a StatusBatchHandler, using a
 * stack that holds the chain from the first accepted entry down to the latest one. Entries are
 * expected with each parent before its descendants. When an entry leaves the subtree of the stack
 * top, finished entries are popped, deepest first, and handed to the handler with their collected
 * children, which are then discarded from the session. finish flushes the rest.
 */
package talvatra;

import java.util.Iterator;
import java.util.Set;

final class OrderedStatusDispatcher implements StatusVisitor {
    private final ObjectStack pending;
    private final StatusBatchHandler handler;
    private final StatusSession store;
    private final MultiMap childrenByParent;

    public OrderedStatusDispatcher(StatusBatchHandler handler, StatusSession session) {
        this.handler = handler;
        this.store = session;
        this.pending = new ObjectStack();
        this.childrenByParent = new MultiMap();
    }

    public void accept(CachedStatus entry) {
        WorkingFile path = entry.getPath();
        flushUntil(path);
        // After the flush the stack top, if any, is an ancestor of path; only a direct child is
        // attached, while a deeper descendant is dropped, and with it everything beneath it. An
        // empty stack makes the entry a new starting point.
        CachedStatus parent = matchHead(path);
        if (parent == null && !pending.isEmpty()) {
            // entry is not a child of the current head: skip it
            return;
        }
        if (parent != null) {
            childrenByParent.addValue(parent, entry);
        }
        pending.push(entry);
    }

    public void finish() {
        flushUntil((WorkingFile) null);
    }

    private void flushUntil(WorkingFile path) {
        while (!pending.isEmpty() && (path == null || !((CachedStatus) pending.peek()).getPath().isAncestorOf(path, false))) {
            CachedStatus current = (CachedStatus) pending.pop();
            Set children = childrenByParent.getValues(current);
            handler.handleStatus(current, children);
            childrenByParent.removeKey(current);
            for (Iterator iterator = children.iterator(); iterator.hasNext();) {
                CachedStatus child = (CachedStatus) iterator.next();
                store.discard(child);
            }
        }
    }


    private CachedStatus matchHead(WorkingFile path) {
        CachedStatus parent = pending.isEmpty() ? null : (CachedStatus) pending.peek();
        if (parent != null && CompareUtils.equal(path.getParent().getComparable(), parent.getPath().getComparable())) {
            return parent;
        } else {
            return null;
        }
    }


}
