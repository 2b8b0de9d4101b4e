/*
 * A list of path/revision entries that skips duplicates and is re-sorted with EntryComparator
 * after every insert, so findRevisionInRange can scan in order and stop early.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

final class PathRevisionList {

    private static final Comparator COMPARATOR = new EntryComparator();
    private final List revisions = new ArrayList();

    public PathRevisionList() {
    }

    @Nullable
    public Long findRevisionInRange(final RepoPath target, final long min, final long max) {
        for (PathRevision entry : (List<PathRevision>)revisions) {
            final long entryRevision = entry.getRevision();
            if (entryRevision < min) {
                continue;
            }
            if (entryRevision >= max) {
                return null;
            }
            final RepoPath entryPath = entry.getPath();
            if (entryPath.contains(target)) {
                return new Long(entry.getRevision());
            }
        }
        return null;
    }

    public void addRevision(final RepoPath path, final long revision) {
        final PathRevision entry = new PathRevision(path, revision);
        // Duplicates are found with List.contains, which relies on PathRevision.equals.
        if (revisions.contains(entry)) {
            return;
        }
        revisions.add(entry);
        Collections.sort(revisions, COMPARATOR);
    }

}
