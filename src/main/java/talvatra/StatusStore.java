package talvatra;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The status cache server's store: the last known status of each file below the cache roots, with
 * the revision it was recorded at. Changes are collected and become visible on commit; save writes
 * the store to the "states" file of the home folder.
 */
public final class StatusStore {
    private static final Logger3 LOG = LoggerFactory3.getLogger("statuscache.cache");

    public StatusStore(final File home, final CachePreferences preferences) throws IOException {
        this.preferences = preferences;
        file = new File(home, "states");
        sequence = SequenceCounter.open(home);
        load();
    }

    public SequenceCounter getSequence() {
        return sequence;
    }

    public Revision nextRevision() {
        return sequence.next();
    }

    /**
     * Records statuses at a revision; a status older than the one stored for its file is dropped.
     */
    public void update(final Revision revision, final List statuses) throws IOException {
        // Statuses outside the configured roots never reach pending, so commit cannot store them.
        synchronized (pending) {
            for (Iterator i = statuses.iterator(); i.hasNext();) {
                final WorkingCopyStatus status = (WorkingCopyStatus) i.next();
                if (preferences.containsRoot(status.getFile())) {
                    pending.add(new Change(status.getFile(), status, revision, false, false));
                }
            }
        }
    }

    /**
     * A changed file: its stored status no longer holds from this revision on.
     */
    public void update(final WorkingFile wf, final Revision revision) throws IOException {
        synchronized (pending) {
            // A null status makes commit remove the entry and record this revision in removed.
            pending.add(new Change(wf, null, revision, false, false));
        }
    }

    /**
     * Drops the statuses below root that were recorded before the revision; without recursive only
     * root and its direct children.
     */
    public void invalidate(final Revision revision, final File root, final boolean recursive) {
        synchronized (pending) {
            // tree makes commit drop the older entries below root instead of writing a single key.
            pending.add(new Change(WorkingFile.fromFile(root), null, revision, true, recursive));
        }
    }

    public void commit() {
        final List changes;
        synchronized (pending) {
            // Pending is copied and cleared under its own lock, then applied under the entries
            // lock. The two locks are never held together, so update callers do not wait on the
            // apply.
            changes = new ArrayList(pending);
            pending.clear();
        }

        synchronized (entries) {
            for (Iterator i = changes.iterator(); i.hasNext();) {
                final Change change = (Change) i.next();
                if (change.tree) {
                    removeOutdated(change.file, change.revision, change.recursive);
                }
                else {
                    final String key = change.file.getComparablePathString();
                    final Entry old = (Entry) entries.get(key);
                    // A change made at an earlier revision than the stored entry is dropped, so
                    // changes may arrive out of order. A change at the same revision replaces the
                    // entry.
                    if (old != null && Revision.isBefore(change.revision, old.revision)) {
                        continue;
                    }
                    // removed keeps the revision of each file's last removal. A status made
                    // earlier than that removal cannot bring the entry back.
                    final Revision gone = (Revision) removed.get(key);
                    if (gone != null && Revision.isBefore(change.revision, gone)) {
                        continue;
                    }
                    if (change.status != null) {
                        entries.put(key, new Entry(change.status, change.revision));
                        // A newer status lifts the removal mark, so later statuses are checked
                        // only against this entry.
                        removed.remove(key);
                    }
                    else {
                        entries.remove(key);
                        removed.put(key, change.revision);
                    }
                }
            }
        }
    }

    /**
     * Returns null when no status is known for the file.
     */
    public WorkingCopyStatus getStatus(final WorkingFile wf) {
        synchronized (entries) {
            final Entry entry = (Entry) entries.get(wf.getComparablePathString());
            return entry != null ? entry.status : null;
        }
    }

    public void save() throws IOException {
        final List copy;
        synchronized (entries) {
            // Entries are copied under the lock and written without it, so lookups and commits go
            // on during the write. Changes committed meanwhile are missing from this file.
            copy = new ArrayList(entries.values());
        }

        // The temp file is written completely first. A failed write throws before the old states
        // file is deleted.
        final File temp = new File(file.getPath() + ".tmp");
        final DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)));
        try {
            // The layout is the count, then for each entry the path, the revision and the status.
            // load reads the same order, so both must change together.
            out.writeInt(copy.size());
            for (Iterator i = copy.iterator(); i.hasNext();) {
                final Entry entry = (Entry) i.next();
                final WorkingCopyStatus status = entry.status;
                out.writeUTF(status.getFile().getPathString());
                entry.revision.write(out);
                WorkingCopyStatus.write(out, status.getKind(), status.getNodeStatus(), status.getPropertyStatus(), status.isLocked(), status.isTreeConflicted(), status.getExternalStatus());
            }
        }
        finally {
            out.close();
        }

        file.delete();
        if (!temp.renameTo(file)) {
            throw new IOException("Can't write " + file);
        }
        // The counter is saved only after the states file is in place.
        sequence.save();
    }

    private void load() throws IOException {
        // No file means the store starts empty.
        if (!file.isFile()) {
            return;
        }

        final DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            final int count = in.readInt();
            for (int i = 0; i < count; ++i) {
                final WorkingFile wf = WorkingFile.fromString(in.readUTF());
                final Revision revision = Revision.read(in);
                // Keyed by comparable path, the same key that commit and getStatus use.
                entries.put(wf.getComparablePathString(), new Entry(WorkingCopyStatus.read(wf, in), revision));
            }
        }
        catch (IOException e) {
            // A damaged store starts empty; the next refresh fills it again.
            LOG.warn("Can't read " + file + ": " + e.getMessage());
            entries.clear();
        }
        finally {
            in.close();
        }
    }

    private void removeOutdated(final WorkingFile root, final Revision revision, final boolean recursive) {
        // Called only from commit, with the entries lock held.
        for (Iterator i = entries.values().iterator(); i.hasNext();) {
            final Entry entry = (Entry) i.next();
            final WorkingFile wf = entry.status.getFile();
            // Entries recorded at the given revision or later are kept.
            if (!root.isAncestorOf(wf, true) || !Revision.isBefore(entry.revision, revision)) {
                continue;
            }
            // Without recursive, only root itself and entries whose parent is root are removed.
            if (recursive || wf.getComparablePathString().equals(root.getComparablePathString())
                || root.getComparablePathString().equals(wf.getParent().getComparablePathString())) {
                i.remove();
            }
        }
    }

    private static final class Entry {
        Entry(final WorkingCopyStatus status, final Revision revision) {
            this.status = status;
            this.revision = revision;
        }

        final WorkingCopyStatus status;
        final Revision revision;
    }

    private static final class Change {
        Change(final WorkingFile file, final WorkingCopyStatus status, final Revision revision, final boolean tree, final boolean recursive) {
            this.file = file;
            this.status = status;
            this.revision = revision;
            this.tree = tree;
            this.recursive = recursive;
        }

        final WorkingFile file;
        final WorkingCopyStatus status;
        final Revision revision;
        final boolean tree;
        final boolean recursive;
    }

    private final CachePreferences preferences;
    private final File file;
    private final SequenceCounter sequence;
    /**
     * Comparable path string to the last known status and the revision it was recorded at.
     */
    private final Map entries = new HashMap();
    /**
     * Comparable path string to the revision of the last removal. An entry leaves only when a
     * newer status for that path is committed.
     */
    private final Map removed = new HashMap();
    private final List pending = new ArrayList();
}
