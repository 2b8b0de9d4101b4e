/*
 * Posted by AbstractComparePanel.compareSides. It hands the panel the sides' writers and
 * SaveTargets built from the comparison's left and right info. When either side is binary, both
 * writers are passed as null.
 */
package talvatra;

class ComparePanelDiffTask implements Runnable {
	final FileComparison comparison;
	final CompareSide leftSide;
	final CompareSide rightSide;
	final AbstractComparePanel panel;

	ComparePanelDiffTask(final AbstractComparePanel panel, final FileComparison comparison, final CompareSide leftSide, final CompareSide rightSide) {
		this.panel = panel;
		this.comparison = comparison;
		this.leftSide = leftSide;
		this.rightSide = rightSide;
	}

	public void run() {
		panel.updateContent(comparison.isAnyBinary() ? null : leftSide.getRevisionSpec(), comparison.isAnyBinary() ? null : rightSide.getRevisionSpec(), new SaveTarget(comparison.getLeftInfo()), new SaveTarget(comparison.getRightInfo()));
	}
}
