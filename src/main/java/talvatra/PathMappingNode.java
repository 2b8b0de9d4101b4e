/*
 * A singly linked chain of path mappings, each mapping a path to a target path up to a revision.
 * It is used to find a recorded revision touching a path while that path is followed through the
 * mappings. updateMapping pushes the head's current mapping down the chain and makes the head the
 * newest mapping, whose target is the previous head path. lookupRevision searches a
 * PathRevisionList within each mapping's revision range while rewriting the path into that
 * mapping's target.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class PathMappingNode {
    private RepoPath path;
    private RepoPath targetPath;
    private long revision;
    private PathMappingNode next;

    public PathMappingNode(@NotNull final RepoPath path, @NotNull final RepoPath targetPath, final long revision) {
        this.revision = revision;
        this.path = path;
        this.targetPath = targetPath;
    }

    public RepoPath getPath() {
        return path;
    }

    /**
     * For the same path, only the revision changes. Otherwise the head's mapping moves into a new
     * second node and the head becomes sourcePath mapping to the old path. For example, head
     * /a->/x@5 followed by updateMapping(/b, 9) gives /b->/a@9, then /a->/x@5.
     */
    public void updateMapping(final RepoPath sourcePath, final long sourceRevision) {
        if (CompareUtils.equal(path, sourcePath)) {
            revision = sourceRevision;
            return;
        }

        final PathMappingNode oldNext = next;
        next = new PathMappingNode(path, targetPath, revision);
        next.next = oldNext;
        targetPath = path;
        path = sourcePath;
        revision = sourceRevision;
    }

    public RevisionLookupResult lookupRevision(final RepoPath sourcePath, final long sourceRevision,
                                               final PathRevisionList entries) {
        // A path outside the head mapping is not translated. The search runs from sourceRevision
        // with no upper bound, and both result paths are sourcePath.
        if (!path.contains(sourcePath)) {
            return new RevisionLookupResult(sourcePath, sourcePath, entries.findRevisionInRange(sourcePath, sourceRevision, Long.MAX_VALUE));
        }
        return walkRevisions(this, sourcePath, sourceRevision, entries);
    }

    /**
     * Copies the whole chain recursively, joining pattern onto both paths of every node and
     * keeping each revision.
     */
    public PathMappingNode copyWithPath(final RepoPath pattern) {
        final PathMappingNode copy = new PathMappingNode(RepoPath.join(path, pattern), RepoPath.join(targetPath, pattern), revision);
        if (next != null) {
            copy.next = next.copyWithPath(pattern);
        }
        return copy;
    }

    private static RevisionLookupResult walkRevisions(final PathMappingNode node, final RepoPath startPath, final long startRevision,
                                                      final PathRevisionList entries) {
        RepoPath targetPath = startPath;
        long sourceRevision = startRevision;
        Long revision = null;

        // Follows the chain of mappings, translating the path into each mapping's target.
        for (PathMappingNode cp = node; cp != null; cp = cp.next) {
            if (revision == null) {
                // Only the first hit is kept; later nodes still translate the path but no longer
                // search. Each search covers sourceRevision up to, but not including, the node's
                // revision.
                revision = entries.findRevisionInRange(targetPath, sourceRevision, cp.revision);
            }
            // updateMapping keeps each node's targetPath equal to the next node's path, so the
            // translated path lies inside the next node; this check asserts it.
            Diagnostics.check(cp.path.contains(targetPath));
            targetPath = RepoPath.join(cp.targetPath, targetPath.relativeTo(cp.path));
            // The next range starts just after this node's revision. Long.MAX_VALUE is kept as is,
            // because adding 1 to it would overflow to a negative number.
            sourceRevision = cp.revision < Long.MAX_VALUE ? cp.revision + 1 : cp.revision;
        }

        return new RevisionLookupResult(startPath, targetPath, revision);
    }

}
