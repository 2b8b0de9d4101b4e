/*
 * Orders branches by revision number, newest first: the long comparison is negated, so r120 sorts
 * before r100.
 */
package talvatra;

final class RevisionSortOrder extends BranchSortOrder {
    RevisionSortOrder(String string) {
        super(string);
    }

    public int compareRevisions(BranchNode branch1, BranchNode branch2) {
        return -CompareUtils.compareLongs(branch1.getRevision().getRevision(), branch2.getRevision().getRevision());
    }

    public int compare(Object o1, Object o2) {
        return compareRevisions((BranchNode) o1, (BranchNode) o2);
    }
}
