/*
 * Base class for a boolean column whose cells are owner-drawn check boxes. Subclasses supply
 * isChecked and setChecked, and can override isEditable. CheckBoxPainter draws each cell through
 * paintBox and records columnIndex and rowHeight. The mouse listener added by setStyle or
 * setFilter reads those two fields to decide whether a click lands on a box. The box is sized from
 * the font height, and the same 5 pixel left inset is shared by painter, measure and hit test.
 */
package talvatra;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public abstract class CheckBoxColumn implements com.miratra.app.gui.ColumnDescriptor {
	/**
	 * Written by CheckBoxPainter.paint and read by CheckBoxClickListener. Both stay 0 until a cell
	 * has been painted.
	 */
	int columnIndex;
	int rowHeight;

	/**
	 * Example: a font height of 20 gives a box of (int)16.0 = 16 pixels.
	 */
	public static int getBoxSize(@NotNull final org.eclipse.swt.graphics.GC gc) {
		if(gc == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		return (int)(gc.getFontMetrics().getHeight()*0.8f);
	}

	/**
	 * A hidden style draws nothing at all. Otherwise the rounded background is always drawn, then
	 * a filled square for a partial state or a tick for a checked one. Partial wins over checked.
	 */
	public static void paintBox(@NotNull final org.eclipse.swt.graphics.GC gc, final int cellX, final int cellY, final int cellHeight, @NotNull final com.miratra.app.gui.ItemStyle style, final boolean enabled) {
		if(gc == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if(style == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		if (style.isHidden()) {
			return;
		}

		CheckBoxColumn.drawBackground(gc, cellX, cellY, cellHeight);

		if (style.isPartial()) {
			CheckBoxColumn.drawSquare(gc, cellX, cellY, cellHeight, enabled);
		} else if (style.isChecked()) {
			CheckBoxColumn.drawTick(gc, cellX, cellY, cellHeight, enabled);
		}
	}

	@NotNull
	public final String getText(@NotNull final Object node) {
		if(node == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// Text is "true" or "false", taken from the subclass's isChecked.
		final String result = String.valueOf(isChecked(node));
		if(result == null) throw new IllegalStateException("@NotNull method must not return null");
		return result;
	}

	protected abstract boolean isChecked(final Object node);

	protected abstract void setChecked(final Object node, final boolean selected);

	@Override
	public final void setStyle(@NotNull final TableController model) {
		if(model == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		installClickListener(model, null);
	}

	@Override
	public final void setFilter(final TreeViewerBase treeViewer) {
		if(treeViewer == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		installClickListener(null, treeViewer);
	}

	@Override
	@NotNull
	public final CellLabelProvider getLabelProvider() {
		final CheckBoxPainter result = new CheckBoxPainter(this);
		if(result == null) throw new IllegalStateException("@NotNull method must not return null");
		return result;
	}

	@NotNull
	public final String getId() {
		// Every check box column shares the empty id.
		return "";
	}

	@Override
	public final boolean isCellRightAligned() {
		return false;
	}

	@Override
	public boolean isVisible() {
		// Returns false, unlike the other column descriptors here.
		return false;
	}

	@Override
	public final com.miratra.app.gui.ColumnComparator getComparator() {
		return null;
	}

	/**
	 * Returning false blocks toggling by click and by the selection support, and makes the painter
	 * draw the mark in dark grey.
	 */
	protected boolean isEditable(@SuppressWarnings("UnusedParameters") final Object value) {
		return true;
	}

	public com.miratra.app.gui.CheckSelectionSupport createSelectionSupport(@NotNull final TableController model) {
		if(model == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		return new CheckBoxSelection(this, model);
	}

	private void installClickListener(final TableController model, final TreeViewerBase treeViewer) {
		// A null model selects the tree viewer path, so one of the two arguments must be non-null.
		final ColumnViewer viewer = model == null ? treeViewer.getTreeViewer() : model.getViewer();
		final Control control = viewer.getControl();
		// The listener is added on each call, so calling both setStyle and setFilter adds two
		// listeners to their controls.
		control.addListener(SWT.MouseDown, new CheckBoxClickListener(this, viewer, control, model));
	}

	private static void drawTick(@NotNull final org.eclipse.swt.graphics.GC gc, final int cellX, final int cellY, final int cellHeight, final boolean enabled) {
		if(gc == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		final Color originalForeground = gc.getForeground();

		// Disabled cells get dark grey instead of the list foreground. The original foreground is
		// restored at the end.
		gc.setForeground(gc.getDevice().getSystemColor(enabled ? SWT.COLOR_LIST_FOREGROUND : SWT.COLOR_DARK_GRAY));
		gc.setLineWidth(2);
		gc.setLineCap(SWT.CAP_ROUND);
		gc.setLineJoin(SWT.JOIN_MITER);

		final int metricsHeight = gc.getFontMetrics().getHeight();
		final int boxSize = (int)(0.6f*metricsHeight);

		// The tick is 0.6 of the font height, centred horizontally in the 0.8 background box.
		// Example: height 20 gives boxSize 12 and an x offset of (int)(0.2*20/2) = 2.
		final int x = cellX + Math.max(0, (int)((0.8f - 0.6f)*metricsHeight/2f));
		final int y = cellY + Math.max(0, (cellHeight - boxSize)/2);
		// For boxSize 12 the points are (x+2, y+7), (x+5, y+10) and (x+11, y+2), forming a short
		// stroke down and a long stroke up.
		gc.drawPolyline(new int[]{
				x + 2, y + (int)(0.6*boxSize),
				x + (int)(0.45*boxSize), y + boxSize - 2,
				x + boxSize - 1, y + (int)(0.2*boxSize)
		});

		gc.setForeground(originalForeground);
	}

	private static void drawSquare(@NotNull final org.eclipse.swt.graphics.GC gc, final int cellX, final int cellY, final int cellHeight, final boolean enabled) {
		if(gc == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		final Color originalBackground = gc.getBackground();

		gc.setBackground(gc.getDevice().getSystemColor(enabled ? SWT.COLOR_LIST_FOREGROUND : SWT.COLOR_DARK_GRAY));

		final int metricsHeight = gc.getFontMetrics().getHeight();
		// Example: font height 20 gives outSize 16, margin 5 and a 6 pixel square at cellX + 5,
		// centred in the 16 pixel background.
		final int outSize = (int)(0.8f*metricsHeight);
		final int margin = (int)(0.5f*metricsHeight/2f);
		final int boxSize = outSize - 2*margin;

		final int x = cellX + margin;
		final int y = cellY + Math.max(0, (cellHeight - boxSize)/2);
		gc.fillRectangle(x, y, boxSize, boxSize);

		gc.setBackground(originalBackground);
	}

	private static void drawBackground(@NotNull final org.eclipse.swt.graphics.GC gc, final int cellX, final int cellY, final int cellHeight) {
		if(gc == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		final Color originalBackground = gc.getBackground();
		final Color originalForeground = gc.getForeground();
		final Device device = gc.getDevice();
		// bg and fg stay null when the platform branch uses a system colour. Only colours created
		// here are disposed below, since system colours must not be disposed.
		Color bg = null;
		Color fg = null;
		boolean hasBorder = false;

		if (Platform2.isMacOS()) {
			final Color background = gc.getBackground();
			final Color foreground = gc.getForeground();
			// On macOS the box is a tint mixed from the current GC colours with factor 0.15 and
			// has no border.
			bg = new Color(device, com.miratra.app.gui.SwtThreads.blendColors(background, foreground, 0.15d));
			gc.setBackground(bg);
		} else if (Platform2.isLinux()) {
			final Color background = device.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
			gc.setBackground(background);

			// On Linux the fill is the widget background and the outline is a 0.3 mix toward the
			// widget border colour.
			fg = new Color(device, com.miratra.app.gui.SwtThreads.blendColors(background, device.getSystemColor(SWT.COLOR_WIDGET_BORDER), 0.3d));
			gc.setForeground(fg);

			hasBorder = true;
		} else {
			final Color listBackground = device.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
			final Color shadow = device.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
			// On other platforms the list background is mixed with the shadow colour, 0.2 for the
			// fill and 0.35 for the outline.
			bg = new Color(device, com.miratra.app.gui.SwtThreads.blendColors(listBackground, shadow, 0.2d));
			gc.setBackground(bg);

			fg = new Color(device, com.miratra.app.gui.SwtThreads.blendColors(listBackground, shadow, 0.35d));
			gc.setForeground(fg);

			hasBorder = true;
		}

		final int boxSize = (int)(gc.getFontMetrics().getHeight()*0.8f);
		final int y = Math.max(0, (cellHeight - boxSize)/2);
		gc.fillRoundRectangle(cellX, cellY + y, boxSize, boxSize, 4, 4);
		if (hasBorder) {
			// The outline is one pixel smaller because a drawn rectangle covers width + 1 pixels,
			// which keeps it inside the filled area.
			gc.drawRoundRectangle(cellX, cellY + y, boxSize - 1, boxSize - 1, 4, 4);
		}

		if (bg != null) {
			bg.dispose();
		}

		if (fg != null) {
			fg.dispose();
		}

		// Restoring both colours lets paintBox's later steps and the caller see the GC unchanged.
		gc.setBackground(originalBackground);
		gc.setForeground(originalForeground);
	}
}
