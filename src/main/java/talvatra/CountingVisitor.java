package talvatra;

import java.util.Collection;

/**
 * Adds one directory per visited node and its red-label member count as files; it never stops the
 * traversal.
 */
class CountingVisitor implements NodeVisitor {
	final int[] fileCounts;
	final int[] entryCounts;
	final ScanTask2 owner;

	CountingVisitor(ScanTask2 owner, int[] entryCounts, int[] fileCounts) {
		this.owner = owner;
		this.fileCounts = fileCounts;
		this.entryCounts = entryCounts;
	}

	public boolean visit(ChangeNode2 parentNode, Collection redLabelMembers, Collection blueLabelMembers, ChangeNode2 node) {
		this.entryCounts[0] += 1;
		this.fileCounts[0] += redLabelMembers.size();
		return true;
	}

	/**
	 * The generic overload casts both nodes, so it only accepts ChangeNode2 instances.
	 */
	public boolean visit(ModelNode parentNode, Collection redLabelMembers, Collection blueLabelMembers, ModelNode node) {
		return this.visit((ChangeNode2) parentNode, redLabelMembers, blueLabelMembers, (ChangeNode2) node);
	}
}
