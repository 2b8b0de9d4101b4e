package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Paths to scan or that were scanned, each with its depth; a path is held once.
 */
public final class ChangeSet4 {
    private final Map<RepoPath, Depth> depths = new LinkedHashMap<RepoPath, Depth>();

    public ChangeSet4() {
    }

    public static ChangeSet4 of(@NotNull ChangeEntry3 entry) {
        final ChangeSet4 set = new ChangeSet4();
        set.addEntry(entry);
        return set;
    }

    public static ChangeSet4 of(@NotNull Collection entries) {
        final ChangeSet4 set = new ChangeSet4();
        set.setEntries(entries);
        return set;
    }

    public static ChangeSet4 of(@NotNull RepoPath path, @NotNull Depth depth) {
        return of(new ChangeEntry3(path, depth));
    }

    public void addEntry(@NotNull ChangeEntry3 entry) {
        put(entry.getPath(), entry.getDepth());
    }

    public void add(@NotNull ChangeEntry3 entry) {
        addEntry(entry);
    }

    public void addAll(@NotNull Collection entries) {
        for (Iterator i = entries.iterator(); i.hasNext();) {
            addEntry((ChangeEntry3) i.next());
        }
    }

    public void addPath(@NotNull RepoPath path, @NotNull Depth depth) {
        put(path, depth);
    }

    public void put(@NotNull RepoPath path, @NotNull Depth depth) {
        depths.put(path, depth);
    }

    @Nullable
    public Depth get(@NotNull RepoPath path) {
        return depths.get(path);
    }

    public boolean contains(@NotNull RepoPath path) {
        return depths.containsKey(path);
    }

    public boolean isEmpty() {
        return depths.isEmpty();
    }

    /**
     * Whether some entry reaches the path, a directory or a file.
     */
    public boolean accepts(@NotNull RepoPath path, boolean isDirectory) {
        for (Iterator i = getEntries().iterator(); i.hasNext();) {
            if (ChangeEntry3.covers((ChangeEntry3) i.next(), path, !isDirectory)) {
                return true;
            }
        }
        return false;
    }

    @NotNull
    public List<ChangeEntry3> getEntries() {
        final List<ChangeEntry3> entries = new ArrayList<ChangeEntry3>();
        for (Map.Entry<RepoPath, Depth> entry : depths.entrySet()) {
            entries.add(new ChangeEntry3(entry.getKey(), entry.getValue()));
        }
        return entries;
    }

    /**
     * The entries whose path lies below no other entry's path.
     */
    @NotNull
    public List<ChangeEntry3> getTopLevelEntries() {
        final List<ChangeEntry3> entries = new ArrayList<ChangeEntry3>();
        for (RepoPath path : depths.keySet()) {
            boolean below = false;
            for (RepoPath other : depths.keySet()) {
                below |= other.isAncestorOf(path);
            }
            if (!below) {
                entries.add(new ChangeEntry3(path, depths.get(path)));
            }
        }
        return entries;
    }

    /**
     * The entries from which a scan of this set starts.
     */
    @NotNull
    public List<ChangeEntry3> getRoot() {
        return getEntries();
    }

    @NotNull
    public List<ChangeEntry3> getChanges() {
        return getEntries();
    }

    @NotNull
    public List<ChangeEntry3> getPaths() {
        return getEntries();
    }

    @NotNull
    public List<ChangeEntry3> toList() {
        return getEntries();
    }

    public void setPaths(@Nullable Collection entries) {
        depths.clear();
        if (entries != null) {
            setEntries(entries);
        }
    }

    public void setEntries(@NotNull Collection entries) {
        depths.clear();
        for (Iterator i = entries.iterator(); i.hasNext();) {
            addEntry((ChangeEntry3) i.next());
        }
    }

    public String toString() {
        return depths.toString();
    }
}
