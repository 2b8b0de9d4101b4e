/*
 * Adapts the view's highlighter to a color strip. The fill color of a blame line is the
 * highlighter's background, and the line color is its foreground. The strip's extent comes from
 * the line's index in the blame model. The highlighter is fetched from the source on every call,
 * so a switch of highlighter shows at once.
 */
package talvatra;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

final class RevisionColorizer implements ColorStripProvider {
    private final BlameModel revisionList;
    private final HighlighterSource highlighterSource;

    public RevisionColorizer(BlameModel revisionList, HighlighterSource highlighterSource) {
        this.revisionList = revisionList;
        this.highlighterSource = highlighterSource;
    }

	public int getIndex(BlameLine component) {
        return revisionList.getLineIndex(component);
    }

	public int getNextIndex(BlameLine component) {
		return revisionList.getLineIndex(component) + 1;
	}

	public Color getBackground(@NotNull BlameLine component) {
        return highlighterSource.getHighlighter().getBackground(component);
    }

	public Color getForeground(@NotNull BlameLine component) {
        return highlighterSource.getHighlighter().getForeground(component);
    }

	@Override
	public Color getLineColor(Object revision) {
		BlameLine component = (BlameLine)revision;

		return getForeground(component);
	}

	@Override
	public Color getFillColor(Object revision) {
		BlameLine component = (BlameLine)revision;

		return getBackground(component);
	}

	@Override
	public int getStart(Object node) {
		BlameLine component = (BlameLine)node;

		// For a line at index 7, the start is 8 and the end, below, is 7.
		return getNextIndex(component);
	}

	@Override
	public int getEnd(Object node) {
		BlameLine component = (BlameLine)node;

		return getIndex(component);
	}
}
