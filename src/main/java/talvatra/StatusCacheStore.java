package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The status cache's directory entries, kept in depth-first order of their paths. Reads and
 * updates run in a session; one session at a time.
 */
final class StatusCacheStore {
    private final SortedMap entries = new TreeMap();
    private final ReentrantLock lock = new ReentrantLock();

    public StatusSession beginSession() {
        lock.lock();
        return new StatusSession(this);
    }

    /**
     * Returns the entry of the path; a missing one is created only with create.
     */
    public CachedStatus openForUpdate(WorkingFile path, boolean create, StatusSession session) {
        CachedStatus entry = session.getStatus(path);
        if (entry == null && create) {
            entry = new CachedStatus(path, Revision.ZERO, StatusKind.NORMAL);
            entries.put(toKey(path.getComparablePathString()), entry);
            session.created(entry);
        }
        return entry;
    }

    /**
     * Removes the entries of the paths; recursive also removes every entry below them.
     */
    public void remove(EntryCollection paths, boolean recursive) {
        lock.lock();
        try {
            for (Iterator iterator = paths.iterator(); iterator.hasNext();) {
                WorkingFile path = (WorkingFile) iterator.next();
                String key = toKey(path.getComparablePathString());
                if (recursive) {
                    entries.subMap(key, key + '\u0001').clear();
                } else {
                    entries.remove(key);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    CachedStatus get(WorkingFile path) {
        return (CachedStatus) entries.get(toKey(path.getComparablePathString()));
    }

    /**
     * Visits the entry of the prefix path and all entries below it, parents before children.
     */
    void visit(String prefix, StatusVisitor visitor) {
        String key = toKey(prefix);
        List below = new ArrayList(entries.subMap(key, key + '\u0001').values());
        for (Iterator iterator = below.iterator(); iterator.hasNext();) {
            visitor.accept((CachedStatus) iterator.next());
        }
    }

    void end(List created, boolean rollback) {
        try {
            if (rollback) {
                for (Iterator iterator = created.iterator(); iterator.hasNext();) {
                    CachedStatus entry = (CachedStatus) iterator.next();
                    entries.remove(toKey(entry.getPath().getComparablePathString()));
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Separators sort before any other character, so a directory's entries directly follow it.
     */
    private static String toKey(String comparablePath) {
        return comparablePath.replace('\\', '\u0000').replace('/', '\u0000');
    }
}
