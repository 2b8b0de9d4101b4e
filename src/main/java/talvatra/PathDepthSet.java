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
public final class PathDepthSet {
    /**
     * Insertion order is kept. Putting a path again replaces its depth but leaves its position
     * unchanged.
     */
    private final Map<RepoPath, Depth> depths = new LinkedHashMap<RepoPath, Depth>();

    public PathDepthSet() {
    }

    public static PathDepthSet of(@NotNull PathWithDepth entry) {
        final PathDepthSet set = new PathDepthSet();
        set.addEntry(entry);
        return set;
    }

    /**
     * Every element must be a PathWithDepth; any other element throws ClassCastException.
     */
    public static PathDepthSet of(@NotNull Collection entries) {
        final PathDepthSet set = new PathDepthSet();
        set.setEntries(entries);
        return set;
    }

    public static PathDepthSet of(@NotNull RepoPath path, @NotNull Depth depth) {
        return of(new PathWithDepth(path, depth));
    }

    public void addEntry(@NotNull PathWithDepth entry) {
        put(entry.getPath(), entry.getDepth());
    }

    public void add(@NotNull PathWithDepth entry) {
        addEntry(entry);
    }

    public void addAll(@NotNull Collection entries) {
        for (Iterator i = entries.iterator(); i.hasNext();) {
            addEntry((PathWithDepth) i.next());
        }
    }

    public void addPath(@NotNull RepoPath path, @NotNull Depth depth) {
        put(path, depth);
    }

    /**
     * One depth per path: the last put wins.
     */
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
        // An empty set accepts nothing.
        for (Iterator i = getEntries().iterator(); i.hasNext();) {
            if (PathWithDepth.covers((PathWithDepth) i.next(), path, !isDirectory)) {
                return true;
            }
        }
        return false;
    }

    @NotNull
    public List<PathWithDepth> getEntries() {
        // A fresh list on each call, so changing it does not change the set.
        final List<PathWithDepth> entries = new ArrayList<PathWithDepth>();
        for (Map.Entry<RepoPath, Depth> entry : depths.entrySet()) {
            entries.add(new PathWithDepth(entry.getKey(), entry.getValue()));
        }
        return entries;
    }

    /**
     * The entries whose path lies below no other entry's path.
     */
    @NotNull
    public List<PathWithDepth> getTopLevelEntries() {
        final List<PathWithDepth> entries = new ArrayList<PathWithDepth>();
        // Every pair of paths is compared, so the cost grows with the square of the entry count.
        for (RepoPath path : depths.keySet()) {
            boolean below = false;
            for (RepoPath other : depths.keySet()) {
                below |= other.isAncestorOf(path);
            }
            if (!below) {
                entries.add(new PathWithDepth(path, depths.get(path)));
            }
        }
        return entries;
    }

    /**
     * The entries from which a scan of this set starts.
     */
    @NotNull
    public List<PathWithDepth> getRoot() {
        return getEntries();
    }

    @NotNull
    public List<PathWithDepth> getChanges() {
        return getEntries();
    }

    @NotNull
    public List<PathWithDepth> getPaths() {
        return getEntries();
    }

    @NotNull
    public List<PathWithDepth> toList() {
        return getEntries();
    }

    /**
     * Null clears the set; otherwise the given entries replace all earlier ones.
     */
    public void setPaths(@Nullable Collection entries) {
        depths.clear();
        if (entries != null) {
            setEntries(entries);
        }
    }

    /**
     * Clears first, so the set holds exactly the given entries. When a path repeats, the later
     * entry's depth wins.
     */
    public void setEntries(@NotNull Collection entries) {
        depths.clear();
        for (Iterator i = entries.iterator(); i.hasNext();) {
            addEntry((PathWithDepth) i.next());
        }
    }

    public String toString() {
        return depths.toString();
    }
}
