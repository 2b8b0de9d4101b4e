/*
 * Places a block relative to a fixed revision for the binary search in PathBlocks: -1 when the
 * block is deleted at or before it, 1 when it starts after it, and 0 when it covers it.
 */
package talvatra;

class RevisionKeyComparator implements KeyedComparator {
    final long revision;
    final PathBlocks owner;

    RevisionKeyComparator(PathBlocks blocks, long revision) {
        this.owner = blocks;
        this.revision = revision;
    }


    public int compareBlock(PathHistoryNode block) {
        Long deletionRevision = block.getDeletionRevision();
        if (deletionRevision != null && deletionRevision <=  this.revision) {
            return -1;
        }
        if (block.getRevision() >  this.revision) {
            return 1;
        }
        return 0;
    }

    public int compare(Object o) {
        return this.compareBlock((PathHistoryNode) o);
    }
}
