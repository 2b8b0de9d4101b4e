package talvatra;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Processes a start element and then everything reachable through childrenOf, in the order they
 * are queued: an element's children are processed after all elements queued before them.
 */
abstract class WorkQueueTask implements Runnable {
    private final Object start;

    protected WorkQueueTask(Object start) {
        this.start = start;
    }

    protected abstract void process(Object o);

    protected abstract Collection childrenOf(Object o);

    public final void run() {
        final LinkedList queue = new LinkedList();
        queue.add(start);
        // childrenOf must not return null, and it must not lead back to an earlier element,
        // because no record of visited elements is kept.
        while (!queue.isEmpty()) {
            final Object o = queue.removeFirst();
            process(o);
            queue.addAll(childrenOf(o));
        }
    }
}
