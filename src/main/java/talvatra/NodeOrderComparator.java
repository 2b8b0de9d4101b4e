/*
 * Raw Comparator that sorts BranchLink objects for RevisionGraphModel.getLinksFor; arguments of
 * any other type fail the casts in compare.
 */
package talvatra;

import java.util.Comparator;

class NodeOrderComparator implements Comparator {
	final RevisionGraphModel model;

	NodeOrderComparator(RevisionGraphModel model) {
		this.model = model;
	}

	/**
	 * Orders links by range start, then by range end, then by source.
	 */
	public int compareNodes(BranchLink link1, BranchLink link2) {
		int byStart = PathRevisionComparator.INSTANCE.compare(link1.getStart(), link2.getStart());
		if (byStart != 0) {
			return byStart;
		}
		int byEnd = PathRevisionComparator.INSTANCE.compare(link1.getEnd(), link2.getEnd());
		if (byEnd != 0) {
			return byEnd;
		}
		// Example: two links with equal start and end are ordered only by their sources, and equal
		// sources give zero.
		return PathRevisionComparator.INSTANCE.compare(link1.getSource(), link2.getSource());
	}

	@Override
	public int compare(Object o, Object o1) {
		return compareNodes((BranchLink) o, (BranchLink) o1);
	}
}
