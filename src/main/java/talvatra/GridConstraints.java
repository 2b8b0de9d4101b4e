/*
 * Holds one control's cell placement (row, column, row span height, column span width) and its
 * fill and grab flags, validated at construction and fixed afterwards, together with a mutable
 * cached preferred size. cacheSize must store the size before getSize is read, and invalidateSize
 * clears it so that the next cacheSize resolves it again.
 */
package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.LayoutHelper;

public final class GridConstraints {
	private final int row;
	private final int column;
	private final int height;
	private final int width;
	private final boolean fillHorizontal;
	private final boolean grabHorizontal;
	private final boolean fillVertical;
	private final boolean grabVertical;
	/**
	 * Null until cacheSize runs and again after invalidateSize; getSize throws
	 * IllegalStateException while it is null.
	 */
	private Point size;

	public GridConstraints(int row, int column, int height, int width, boolean fillHorizontal,
			boolean grabHorizontal, boolean fillVertical, boolean grabVertical) {
		// Zero is accepted for row and column; height and width are spans and must be at least 1.
		if (row < 0) {
			throw new IllegalArgumentException("row must be positive");
		}
		if (column < 0) {
			throw new IllegalArgumentException("column must be positive");
		}
		if (height < 1) {
			throw new IllegalArgumentException("height must be non-zero positive");
		}
		if (width < 1) {
			throw new IllegalArgumentException("width must be non-zero positive");
		}

		this.row = row;
		this.column = column;
		this.height = height;
		this.width = width;
		this.fillHorizontal = fillHorizontal;
		this.grabHorizontal = grabHorizontal;
		this.fillVertical = fillVertical;
		this.grabVertical = grabVertical;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public boolean isFillHorizontal() {
		return fillHorizontal;
	}

	public boolean isFillVertical() {
		return fillVertical;
	}

	public boolean isGrabHorizontal() {
		return grabHorizontal;
	}

	public boolean isGrabVertical() {
		return grabVertical;
	}

	public void cacheSize(Control control, boolean skipIfPresent) {
		if (size != null && !skipIfPresent) {
			return;
		}

		size = LayoutHelper.resolveSize(control, true);
	}

	public Point getSize() {
		if (size == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}

		return size;
	}

	public void invalidateSize() {
		size = null;
	}
}
