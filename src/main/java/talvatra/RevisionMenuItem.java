/*
 * Adds a labelled push item to a context menu for copying a chunk. It finds the range at the
 * clicked line and column in the left view, looks up the partner range's offsets in the right
 * view, and hands both spans to a CopyChunkListener. The item is created disabled and is enabled
 * only when every lookup succeeds; a null label adds nothing. Whether the menu is offered at all
 * depends only on the right view's state.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

public class RevisionMenuItem implements MenuContributor {
    final boolean forward;
    final Viewer leftView;
    final Viewer rightView;
    private final String label;
    /**
     * Starts as ChunkCopyHandler.DEFAULT and is not final, so it can be replaced after
     * construction.
     */
    ChunkCopyHandler selectionHandler;

    public RevisionMenuItem(boolean forward,
                            @NotNull Viewer leftView,
                            @NotNull Viewer rightView,
                            @NotNull String label) {
        this.selectionHandler = ChunkCopyHandler.DEFAULT;
        this.forward = forward;
        this.leftView = leftView;
        this.rightView = rightView;
        this.label = label;
    }

    public boolean hasItems() {
        return this.rightView.isActive()
                && this.rightView.getMode() != InlineDiffMode.NONE
                && this.rightView.hasContent()
                && this.rightView.isVisible();
    }

    public void addItems(int x, Integer y, @NotNull Menu menu) {
        Index indexLeft = this.leftView.getIndex();
        Index indexRight = this.rightView.getIndex();
        String text = this.getLabel();
        if (text == null) {
            return;
        }

        MenuItem item = new MenuItem(menu, SWT.PUSH);
        item.setText(text);
        item.setEnabled(false);
        // x is used as the row and y as the column; without a column the item stays disabled.
        int row = x;
        if (y == null) {
            return;
        }

        int column = y;
        List<Range> segments = indexLeft.getRangesAt(row);
        if (segments == null) {
            return;
        }

        // The single-element arrays carry the found range and its span out of the loop. rangeSpan
        // holds start and length, not start and end: a range from column 4 to 10 gives {4, 6}.
        Range[] holder = new Range[]{null};
        int[] rangeSpan = new int[]{-1, -1};
        Iterator it = segments.iterator();

        // Find the range on this line that contains the clicked column.
        while (it.hasNext()) {
            Range candidate = (Range) it.next();
            int start = indexLeft.getStartOffset(candidate);
            int end = indexLeft.getEndOffset(candidate);
            // Both ends are inclusive, so a click on the end offset still selects the range, and
            // the first match wins.
            if (start <= column && column <= end) {
                holder[0] = candidate;
                rangeSpan[0] = start;
                rangeSpan[1] = end - start;
                break;
            }
        }

        if (holder[0] == null) {
            return;
        }

        Range partner = holder[0].getPartner();
        Integer otherStart = indexRight.getStartOffset(partner);
        // If the partner has no start offset in the right view, the item stays disabled.
        if (otherStart == null) {
            return;
        }

        int copyStart = otherStart;
        int copyEnd = indexRight.getEndOffset(partner);
        item.setEnabled(true);
        item.addSelectionListener(new CopyChunkListener(this, rangeSpan, copyStart, copyEnd));
    }

    protected String getLabel() {
        return this.label;
    }
}
