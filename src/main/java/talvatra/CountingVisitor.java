/*
 * Counts visited directory nodes and their red-label members into one-element arrays that the
 * caller owns. Because the arrays are shared, the caller can read the totals after the walk.
 */
package talvatra;

import java.util.Collection;

class CountingVisitor implements NodeVisitor {
	final int[] fileCounts;
	final int[] entryCounts;
	final ScanSummaryTask owner;

	CountingVisitor(ScanSummaryTask owner, int[] entryCounts, int[] fileCounts) {
		this.owner = owner;
		this.fileCounts = fileCounts;
		this.entryCounts = entryCounts;
	}

	public boolean visit(DirectoryNodeStatus parentNode, Collection redLabelMembers, Collection blueLabelMembers, DirectoryNodeStatus node) {
		// Only index 0 of each array is used. For example, two visits with 3 and 0 red members
		// leave entryCounts[0]=2 and fileCounts[0]=3.
		this.entryCounts[0] += 1;
		this.fileCounts[0] += redLabelMembers.size();
		// Returns true for every node, whatever it contains.
		return true;
	}

	/**
	 * The generic overload casts both nodes, so it only accepts DirectoryNodeStatus instances.
	 */
	public boolean visit(ModelNode parentNode, Collection redLabelMembers, Collection blueLabelMembers, ModelNode node) {
		return this.visit((DirectoryNodeStatus) parentNode, redLabelMembers, blueLabelMembers, (DirectoryNodeStatus) node);
	}
}
