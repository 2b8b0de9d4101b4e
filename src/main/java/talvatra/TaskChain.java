/*
 * Keeps cached password entries numbered from the store's next phrase id and writes them back
 * through processNext. processNext walks the cached ids one at a time. Entries that are not stored
 * are handled synchronously. A stored entry pauses the walk on phrase.load until a ChainStep
 * callback resumes it. Once the ids run out, store phrases with no cached id are removed, and the
 * runnable runs last. As a ChainHandler, run must be called on the SWT thread and canRun off it.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.miratra.app.gui.SwtThreads;

/**
 * Keeps an in-memory list of cached passwords with ids, and writes them back into a PassPhraseStore
 * node through an asynchronous chain.
 */
class TaskChain implements PasswordHolderStore, ChainHandler {
    private final List entries = new ArrayList();
    private int nextId;

    /**
     * Ids starting from the store's next phrase id are used for new entries. Ids whose phrase
     * lookup returns null are skipped.
     */
    public static TaskChain fromNode(PassPhraseStore node) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        TaskChain chain = new TaskChain(node.getNextPhraseId());
        for (Integer integer : (Set<Integer>) node.getPhraseIds()) {
            StoredPassword stored = node.findPhrase(integer.intValue());
            if (stored == null) {
                continue;
            }
            CachedStoredPassword cached = new CachedStoredPassword(stored);
            chain.entries.add(cached);
        }
        if (chain == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return chain;
    }

    private TaskChain(int nextId) {
        this.nextId = nextId;
    }

    /**
     * Runs on the SWT thread and reports success right away, with no other work.
     */
    public void run(ExecutionContext context, OutcomeCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        SwtThreads.assertSwtThread();
        callback.onSuccess();
    }

    /**
     * Asserts it is off the SWT thread, then always returns true.
     */
    public boolean canRun(ExecutionContext context) {
        SwtThreads.assertNotSwtThread();
        return true;
    }

    /**
     * Each call creates a new, not-stored entry with the next id.
     */
    public final PasswordHolder getHolder() {
        return addEntry();
    }

    public final void storeHolder(WritableSettings writer, String name, PasswordHolder holder) {
        if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (name == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // The holder must be a CachedStoredPassword from this chain; null writes a null id.
        CachedStoredPassword cached = (CachedStoredPassword) holder;
        if (cached == null) {
            writer.setInteger(name, (Integer) null);
            return;
        }
        writer.setInteger(name, cached.getId());
    }

    public final PasswordHolder findHolder(ReadableSettings reader, String name) {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (name == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // A missing id or an id with no cached entry returns null, found by a linear scan.
        Integer integer = reader.getInteger(name, (Integer) null);
        if (integer == null) {
            return null;
        }
        for (CachedStoredPassword cached : (List<CachedStoredPassword>) entries) {
            if (cached.getId() == integer.intValue()) {
                return cached;
            }
        }
        return null;
    }

    public void process(PassPhraseStore node, ExecutionContext context, Runnable runnable) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // The set of ids doubles as the iteration source and the keep list, so the cached ids are
        // exactly the ones not removed at the end.
        Set set = collectIds();
        processNext(set.iterator(), set, node, context, runnable);
    }

    final void processNext(Iterator iterator, Set visited, PassPhraseStore node, ExecutionContext context, Runnable runnable) {
        // When the walk is finished, every store phrase whose id is not cached is removed. For
        // example, cached {1,2} and store {1,3} removes 3.
        if (!iterator.hasNext()) {
            for (Integer integer : (Set<Integer>) node.getPhraseIds()) {
                if (visited.contains(integer)) {
                    continue;
                }
                node.removePhrase(integer);
            }
            runnable.run();
            return;
        }
        Integer integer = (Integer) iterator.next();
        CachedStoredPassword cached = entryById(integer.intValue());
        // An entry with no text is skipped, but its id stays in visited, so an existing store
        // phrase with that id is kept.
        if (cached != null && cached.hasText()) {
            StoredPassword stored = node.findPhrase(integer.intValue());
            // An existing phrase is reused. Otherwise one is added with the entry's stored flag,
            // and the raw text is copied in either way.
            StoredPassword phrase = stored != null ? stored : node.addPhrase(integer, cached.isStored());
            phrase.setText(cached.getRawText());
            // A not-stored entry continues by direct recursion, so a long run of such entries
            // deepens the call stack by one frame per entry.
            if (!cached.isStored()) {
                processNext(iterator, visited, node, context, runnable);
                return;
            }
            // The walk continues only if load calls ChainStep.onSuccess. The runnable runs only
            // when the walk finishes.
            phrase.load(context, new ChainStep(this, iterator, visited, node, context, runnable));
            return;
        }
        processNext(iterator, visited, node, context, runnable);
    }

    private Set collectIds() {
        Set set = new HashSet();
        for (CachedStoredPassword cached : (List<CachedStoredPassword>) entries) {
            set.add(new Integer(cached.getId()));
        }
        return set;
    }

    /**
     * The post-increment gives the new entry the current nextId and advances the counter.
     */
    private CachedStoredPassword addEntry() {
        StoredPassword stored = new StoredPassword(nextId++, false, this);
        CachedStoredPassword cached = new CachedStoredPassword(stored);
        entries.add(cached);
        return cached;
    }

    private CachedStoredPassword entryById(int id) {
        for (CachedStoredPassword cached : (List<CachedStoredPassword>) entries) {
            if (cached.getId() == id) {
                return cached;
            }
        }
        return null;
    }
}
