/*
 * Keeps the successive lifetimes of one path as blocks ordered by start revision, where each block
 * ends, if at all, no later than the next one starts. addBlock enforces that order, and
 * findBlockAt binary-searches it through RevisionKeyComparator.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

class PathBlocks {
    private final List blocks;
    private final RepoPath path;
    private final Logger3 logger;

    public PathBlocks(RepoPath path, Logger3 logger) {
		if (logger == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
        this.path = path;
        this.logger = logger;
        this.blocks = new ArrayList();
    }

    public PathHistoryNode findBlockAt(long revision, boolean exact) {
        // The search yields the block whose lifetime covers the revision. Without exact, a miss
        // falls back to the last block if it starts at or before the revision, even when that
        // block is already deleted.
        PathHistoryNode result = (PathHistoryNode) BinarySearch.find(this.blocks, new RevisionKeyComparator(this, revision));
        if (result == null && !exact && !this.blocks.isEmpty()) {
            PathHistoryNode lastBlock = (PathHistoryNode) this.blocks.get(this.blocks.size() - 1);
            return lastBlock.getRevision() <= revision
                    ? lastBlock
                    : null;
        }
        return result;
    }

    public PathHistoryNode addBlock(long revision, PathRevision origin, Long deletionRevision) {
        this.logger.trace("  Creating block added at " + revision + " copied from " +
                origin + " deleted at " + deletionRevision);
        // A deletion must come after the start, so a block never has an empty lifetime.
        Checks.check(deletionRevision == null || deletionRevision.longValue() > revision);

        int insertionPoint = 0;
        // Scanning from the newest block, every block that starts later must begin at or after the
        // new block's deletion. The first block that starts no later must already be deleted by
        // the new start. Example: blocks [0,10) and [20,open) accept a block at 12 deleted at 15,
        // which is inserted between them; without a deletion it would be rejected against the
        // block at 20.
        for (int i = this.blocks.size() - 1; i >= 0; i--) {
            PathHistoryNode predecessor = (PathHistoryNode) this.blocks.get(i);
            if (revision < predecessor.getRevision()) {
                if (deletionRevision == null || deletionRevision.longValue() > predecessor.getRevision()) {
                    throw new Checks(this.path + "\n" + revision + "\n" + origin + "\n" + deletionRevision +
                            "\n" + predecessor.getDeletionRevision() + "\n" + this.blocks);
                }
            } else {
                if (predecessor.getDeletionRevision() == null || predecessor.getDeletionRevision() > revision) {
                    throw new Checks(this.path + "\n" + revision + "\n" + origin + "\n" + deletionRevision +
                            "\n" + predecessor.getDeletionRevision() + "\n" + this.blocks);
                }
                Checks.check(predecessor.getDeletionRevision() != null);
                Checks.check(predecessor.getDeletionRevision().longValue() <= revision);
                // The new block goes right after this predecessor; if every block starts later,
                // index 0 puts it first.
                insertionPoint = i + 1;
                break;
            }
        }

        PathHistoryNode block = new PathHistoryNode(this.path, revision, origin);
        this.blocks.add(insertionPoint, block);
        if (deletionRevision != null) {
            block.setDeletionRevision(deletionRevision.longValue());
        }
        return block;
    }

}
