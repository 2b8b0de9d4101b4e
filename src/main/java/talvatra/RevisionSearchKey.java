/*
 * Compares a BranchHistory's revision number with that of a fixed path revision, ignoring paths,
 * for revision searches through KeyedComparator.
 */
package talvatra;

final class RevisionSearchKey implements KeyedComparator {
  final PathRevision key;

  RevisionSearchKey(PathRevision entry) {
    key = entry;
  }

  public int compareRevision(BranchHistory k) {
    return CompareUtils.compareLongs(k.getRevision().getRevision(), key.getRevision());
  }

  public int compare(Object o) {
    return compareRevision((BranchHistory)o);
  }
}
