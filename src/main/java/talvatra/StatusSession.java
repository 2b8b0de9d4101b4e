package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A session on the status cache: holds the entries read so far until they are discarded or the
 * session ends.
 */
final class StatusSession {
    private final StatusCacheStore store;
    private final Map loaded = new HashMap();
    private final List created = new ArrayList();

    StatusSession(StatusCacheStore store) {
        this.store = store;
    }

    public CachedStatus getStatus(WorkingFile path) {
        String key = path.getComparablePathString();
        CachedStatus entry = (CachedStatus) loaded.get(key);
        if (entry == null) {
            entry = store.get(path);
            // Misses are not remembered, so a path missing from the store is looked up again on
            // every call.
            if (entry != null) {
                loaded.put(key, entry);
            }
        }
        return entry;
    }

    public void visit(String prefix, StatusVisitor visitor) {
        store.visit(prefix, visitor);
    }

    public void discard(CachedStatus entry) {
        // Forgets only the session's copy; the store is untouched, and the next getStatus reads
        // from it again.
        loaded.remove(entry.getPath().getComparablePathString());
    }

    void created(CachedStatus entry) {
        // A created entry is returned by getStatus straight away and is handed to the store at
        // end.
        loaded.put(entry.getPath().getComparablePathString(), entry);
        created.add(entry);
    }

    /**
     * With rollback the entries created in this session are removed again.
     */
    public void end(boolean rollback) {
        // Cleared first, so nothing loaded in this session is returned once it ends.
        loaded.clear();
        store.end(created, rollback);
    }
}
