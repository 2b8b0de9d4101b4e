/*
 * Resumes a TaskChain walk once a phrase load reports success, carrying the walk's iterator, the
 * set of kept ids, the store, the context and the completion runnable.
 */
package talvatra;

import java.util.Iterator;
import java.util.Set;

class ChainStep extends OutcomeCallback {
    final Iterator iterator;
    final Set visited;
    final PassPhraseStore nodes;
    final ExecutionContext context;
    final Runnable onDone;
    final TaskChain owner;

    ChainStep(TaskChain owner, Iterator iterator, Set visited, PassPhraseStore nodes, ExecutionContext context, Runnable onDone) {
        super();
        this.owner = owner;
        this.iterator = iterator;
        this.visited = visited;
        this.nodes = nodes;
        this.context = context;
        this.onDone = onDone;
    }

    /**
     * Only success moves the walk on, by calling processNext with the same iterator so the walk
     * picks up at the next id.
     */
    @Override
    public void onSuccess() {
        owner.processNext(iterator, visited, nodes, context, onDone);
    }
}
