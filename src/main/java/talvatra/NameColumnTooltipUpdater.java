package talvatra;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.HoverCallback;
import com.miratra.app.gui.TooltipManager;

/**
 * Rebuilds the tooltip on each hover. A null from createTooltip is passed to setContent unchanged.
 */
class NameColumnTooltipUpdater implements HoverCallback {
	final TooltipManager tooltipCell;
	final TableController tooltipRow;
	final FileTableNameColumn owner;

	NameColumnTooltipUpdater(FileTableNameColumn owner, TooltipManager tooltipCell, TableController tooltipRow) {
		this.owner = owner;
		this.tooltipCell = tooltipCell;
		this.tooltipRow = tooltipRow;
	}

	public void onHover(@NotNull Point point) {
		// A runtime check for the @NotNull parameter, since the annotation alone is not enforced.
		if (point == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The tooltip is rebuilt for every hover point, never cached.
		tooltipCell.setContent(owner.createTooltip(tooltipRow, point));
	}
}
