package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.LayoutHelper;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * SWT layout placing children on a grid of tracks; each child's layout data must be a
 * GridConstraints set through placeComponent.
 */
public final class TableGridLayout extends Layout {
	private static final Logger3 log = LoggerFactory3.getLogger("q.layout.tableGrid");

	private static final SizeMeasure widthMeasure = new WidthMeasure();
	private static final SizeMeasure heightMeasure = new HeightMeasure();

	/**
	 * Track lists; a track's index is its position in the list, as returned by addColumn or
	 * addRow, and constraints refer to tracks by that index.
	 */
	private final List columns = new ArrayList();
	private final List rows = new ArrayList();
	private final Composite composite;
	private final boolean skipInvisible;

	private boolean debug;

	public TableGridLayout(Composite composite, boolean skipInvisible) {
		super();

		if (composite == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.composite = composite;
		this.skipInvisible = skipInvisible;
	}

	/**
	 * Preferred size is the sum of the minimum track sizes after spans are spread; hints are only
	 * logged.
	 */
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		if (debug)
			log.debug("computeSize " + wHint + ", " + hHint);

		final Collection layoutComponents = this.getLayoutComponents(composite);

		// Sizes are cached first, honoring flushCache, because the measurements below read the
		// cached sizes.
		this.cacheSizes(layoutComponents, flushCache);

		final Point size = this.computeLayoutSize(layoutComponents);
		if (debug)
			log.debug("computeSize: " + size);
		return size;
	}

	protected void layout(Composite composite, boolean flushCache) {
		final Rectangle area = composite.getClientArea();
		if (debug)
			log.debug("layout: " + area);

		final Collection layoutComponents = this.getLayoutComponents(composite);

		this.cacheSizes(layoutComponents, flushCache);

		// Column and row arrays hold track start offsets, one entry more than the track count, so
		// a cell spanning n tracks ends at index start + n.
		final int[] cols = this.computeColumnPositions(area.width, area.x, layoutComponents);
		final int[] rows = this.computeRowPositions(area.height, area.y, layoutComponents);

		// Only the layout children are placed; children left out by skipInvisible keep their
		// previous bounds.
		final Iterator i = layoutComponents.iterator();
		while (i.hasNext()) {
			final Control child = (Control) i.next();
			this.positionComponent(child, cols, rows);
		}
	}

	/**
	 * Drops the cached size so the next layout or measure queries the control again.
	 */
	protected boolean flushCache(Control control) {
		getConstraints(control).invalidateSize();
		return true;
	}

	public int getColumnCount() {
		return this.columns.size();
	}

	public int getRowCount() {
		return this.rows.size();
	}

	/**
	 * Layout data is set only after every check passes, so a failed call leaves the control
	 * unplaced.
	 */
	public void placeComponent(Control component, GridConstraints constraints) {
		if (component == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (constraints == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		// The control must be a direct child of this composite and must not be placed twice.
		Diagnostics.check(component.getParent() == this.composite);
		Diagnostics.check(component.getLayoutData() == null);

		// Tracks must be added before controls that use them; e.g. column 2 with width 2 needs at
		// least 4 columns.
		if (constraints.getColumn() + constraints.getWidth() > this.columns.size()) {
			throw new AssertionFailure(
					"Not enough columns defined. " + "Available: " + this.columns.size() + ", "
							+ "required: " + (constraints.getColumn() + constraints.getWidth())
				);
		}

		if (constraints.getRow() + constraints.getHeight() > this.rows.size()) {
			throw new AssertionFailure(
					"Not enough rows defined. " + "Available: " + this.rows.size() + ", "
							+ "required: " + (constraints.getRow() + constraints.getHeight())
				);
		}

		// Only single-span controls count toward a track's own measurement; wider spans are
		// handled by spreadSpan.
		if (constraints.getWidth() == 1) {
			this.getColumn(constraints.getColumn()).addComponent(component);
		}
		if (constraints.getHeight() == 1) {
			this.getRow(constraints.getRow()).addComponent(component);
		}

		component.setLayoutData(constraints);
	}

	public int addColumn(int size, Stretch stretch, TrackGroup trackGroup) {
		if (stretch == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		this.columns.add(new Track(size, stretch, trackGroup));
		// The returned index is what GridConstraints use to refer to this column.
		return this.columns.size() - 1;
	}

	public int addRow(int size, Stretch stretchValue, TrackGroup trackGroup) {
		if (stretchValue == null) {
			throw new NullPointerException("stretchValue must not be null");
		}

		this.rows.add(new Track(size, stretchValue, trackGroup));
		return this.rows.size() - 1;
	}

	public void setRowStretch(int row, Stretch stretch) {
		if (stretch == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		this.getRow(row).setStretch(stretch);
	}

	/**
	 * Sorts the tab list by row, then column, so every control in it must carry GridConstraints.
	 */
	public void applyTabOrder() {
		final Control[] controls = this.composite.getTabList();
		Arrays.sort(controls, new TabOrderComparator(this));
		this.composite.setTabList(controls);
	}

	private void cacheSizes(Collection components, boolean flushCache) {
		final Iterator i = components.iterator();
		while (i.hasNext()) {
			final Control component = (Control) i.next();
			final GridConstraints constraints = getConstraints(component);

			// flushCache is passed on, so a full flush makes every control be queried again.
			constraints.cacheSize(component, flushCache);

			if (debug)
				log.debug(" " + ControlNames.nameOf(component)
						+ " at column="
						+ constraints.getColumn()
						+ "/row="
						+ constraints.getRow()
						+ ": "
						+ constraints.getSize());
		}
	}

	private Track getColumn(int index) {
		return (Track) this.columns.get(index);
	}

	private Track getRow(int index) {
		return (Track) this.rows.get(index);
	}

	/**
	 * Gives the space left after the minimum sizes evenly to ON_RESIZE tracks only; e.g. 300 left
	 * over 2 such tracks adds 150 to each.
	 */
	private void distributeExtraSpace(int size, int[] tracks, List trackList) {
		final int stretched = countStretchTracks(trackList);
		if (stretched == 0) {
			return;
		}

		// The total includes the minimum sizes of all tracks, stretched or not.
		int taken = 0;
		final int[] trackSizes = tracks;
		for (int i = 0; i < trackSizes.length; i++) {
			final int trackSize = trackSizes[i];
			taken += trackSize;
		}

		// Can be negative when the area is smaller than the minimum; the Math.max below then keeps
		// each track at its minimum.
		double extraSize = (double) (size - taken) / stretched;

		int index = 0;
		final Iterator i = trackList.iterator();
		while (i.hasNext()) {
			final Track track = (Track) i.next();

			// NONE and IF_REQUIRED tracks get nothing here; IF_REQUIRED tracks grow only through
			// spreadSpan.
			final int selectedSize = track.getStretch() == Stretch.ON_RESIZE
					? 1
					: 0;
			// The cast truncates, so up to one pixel per stretched track is left unused; e.g. 301
			// over 2 tracks adds 150 to each.
			tracks[index] = Math.max(tracks[index]
					+ (int) (extraSize * selectedSize), tracks[index]);

			index++;
		}
	}

	/**
	 * Compute column/row widths considering their minimum sizes (sizeMeasure).
	 *
	 * @param traces List of columns/rows
	 * @param sizeMeasure measures a control's width or height
	 */
	private int[] computeTrackSizes(List traces, SizeMeasure sizeMeasure) {
		final int[] tracks = new int[traces.size()];

		int index = 0;
		final Iterator i = traces.iterator();
		while (i.hasNext()) {
			final Track track = (Track) i.next();
			final int size = track.getSize();
			// A size of zero or below means the content size; a positive size is fixed for NONE
			// and a minimum otherwise; e.g. size 50 with content 80 gives 80 unless the track is
			// NONE.
			if (size > 0) {
				if (track.getStretch() == Stretch.NONE) {
					tracks[index] = size;
				} else {
					tracks[index] = Math.max(size, this.measureTrack(track, sizeMeasure));
				}
			} else {
				tracks[index] = this.measureTrack(track, sizeMeasure);
			}

			index++;
		}

		return tracks;
	}

	/**
	 * Takes the widest or tallest component, using the group's union when the track is grouped;
	 * hidden controls are ignored when skipInvisible is set.
	 */
	private int measureTrack(Track track, SizeMeasure sizeMeasure) {
		int result = 0;
		final Iterator i = track.getAllComponents().iterator();
		while (i.hasNext()) {
			final Control c = (Control) i.next();

			// Disposed controls are skipped, since querying them throws an SWTException.
			if (c.isDisposed() || skipInvisible && !c.getVisible()) {
				continue;
			}

			final GridConstraints constraints = getConstraints(c);
			constraints.cacheSize(c, false);

			final int size = sizeMeasure.measure(c);
			result = Math.max(size, result);
		}
		return result;
	}

	private int[] computeColumnPositions(int totalSize, int pos, Collection components) {
		final int[] cols = this.computeTrackSizes(this.columns, widthMeasure);

		Iterator i = components.iterator();
		while (i.hasNext()) {
			final Control component = (Control) i.next();
			final GridConstraints constraints = getConstraints(component);
			int spannedColumnCount = constraints.getWidth();
			// Single-column controls were already measured in their column; zero and negative
			// widths are never spread.
			if (spannedColumnCount <= 1)
				continue;
			this.spreadSpan(component,
					widthMeasure,
					this.columns,
					constraints.getColumn(),
					spannedColumnCount,
					cols);
		}

		// Spans must be spread before extra space is distributed, so that the taken total includes
		// the growth they caused.
		this.distributeExtraSpace(totalSize, cols, this.columns);

		return cumulativeOffsets(cols, pos);
	}

	private int[] computeRowPositions(int totalSize, int pos, Collection components) {
		final int[] rows = this.computeTrackSizes(this.rows, heightMeasure);

		Iterator i = components.iterator();
		while (i.hasNext()) {
			final Control component = (Control) i.next();
			final GridConstraints constraints = getConstraints(component);
			int spannedRowCount = constraints.getHeight();
			if (spannedRowCount <= 1)
				continue;
			this.spreadSpan(component,
					heightMeasure,
					this.rows,
					constraints.getRow(),
					spannedRowCount,
					rows);
		}

		this.distributeExtraSpace(totalSize, rows, this.rows);

		return cumulativeOffsets(rows, pos);
	}

	/**
	 * If a spanning control needs more than its tracks provide, the shortfall goes to its
	 * ON_RESIZE tracks, or else to its IF_REQUIRED tracks; NONE tracks never grow.
	 */
	private void spreadSpan(Control component,
			SizeMeasure sizeMeasure,
			List traces,
			int index,
			int count,
			int[] sizes) {
		int stretchTrackCount = 0;
		int ifRequredTrackCount = 0;
		int plannedSize = 0;

		int current = index;
		// Needs index plus count to stay within the track list, which placeComponent checks.
		for (int i = 0; i < count; i++, current++) {
			final Track theTrack = (Track) traces.get(current);

			final Stretch stretch = theTrack.getStretch();
			if (stretch == Stretch.ON_RESIZE) {
				stretchTrackCount++;
			} else if (stretch == Stretch.IF_REQUIRED) {
				ifRequredTrackCount++;
			}

			plannedSize += sizes[current];
		}

		// Positive only when the control needs more than its spanned tracks add up to.
		int extraSize = sizeMeasure.measure(component) - plannedSize;
		if (extraSize <= 0) {
			return;
		}

		// Only NONE tracks spanned: the control simply gets less than it asks for.
		if (stretchTrackCount == 0 && ifRequredTrackCount == 0) {
			return;
		}

		final int divider;
		int allocateCount;
		// ON_RESIZE tracks take precedence; IF_REQUIRED tracks get space only when the span has no
		// ON_RESIZE track.
		if (stretchTrackCount > 0) {
			divider = stretchTrackCount;
			allocateCount = divider;
		} else {
			divider = ifRequredTrackCount;
			allocateCount = divider;
		}

		// The last receiving track also gets the rounding remainder.
		int remaining = extraSize;
		current = index;
		for (int i = 0; i < count; i++, current++) {
			final Track theTrack = (Track) traces.get(current);

			final Stretch stretch = theTrack.getStretch();
			if (stretch == Stretch.NONE) {
				continue;
			}

			// Skipped so that only the tracks counted in divider receive space.
			if (stretch == Stretch.IF_REQUIRED && stretchTrackCount > 0) {
				continue;
			}

			// E.g. 10 extra over 3 tracks gives 3, 3 and 4.
			final int spread = extraSize / divider;

			remaining -= spread;
			allocateCount--;
			final int addend = allocateCount == 0
					? spread + remaining
					: spread;

			sizes[current] += addend;
		}
	}

	/**
	 * Bounds run from the start offset of the first spanned track to the start of the track just
	 * after the span.
	 */
	private void positionComponent(Control component, int[] cols, int[] rows) {
		final GridConstraints constraints = getConstraints(component);

		final Point componentSize = getComponentSize(component);

		int x1 = cols[constraints.getColumn()];
		int width;
		int viewWidth = componentSize.x;
		// A negative width keeps the control to one column and fixes its view width; e.g. -120
		// gives a view width of 120.
		if (constraints.getWidth() < 0) {
			viewWidth = -constraints.getWidth();
			width = cols[constraints.getColumn() + 1] - x1;
		} else {
			width = cols[constraints.getColumn() + constraints.getWidth()] - x1;
		}

		int y1 = rows[constraints.getRow()];
		int height;
		int viewHeight = componentSize.y;
		if (constraints.getHeight() < 0) {
			viewHeight = -constraints.getHeight();
			height = rows[constraints.getRow() + 1] - y1;
		} else {
			height = rows[constraints.getRow() + constraints.getHeight()] - y1;
		}

		// getComponentSize removed the inset, so adding it back restores the full size; e.g.
		// preferred width 100 and inset 5 give 90, then 100, with x1 moved 5 left and the bounds
		// 10 wider.
		final Point inset = LayoutHelper.getInset(component);
		if (inset != null) {
			// Enlarge the bounds and the view size by the inset on each side.
			width += 2 * inset.x;
			height += 2 * inset.y;

			viewWidth += 2 * inset.x;
			viewHeight += 2 * inset.y;

			x1 -= inset.x;
			y1 -= inset.y;
		}

		LayoutHelper.placeInBounds(component, viewWidth, viewHeight, x1, y1, width,
				height, constraints.isGrabHorizontal(), constraints.isGrabVertical(),
				constraints.isFillHorizontal(),
				constraints.isFillVertical());

		if (debug)
			log.debug(" set bounds for "
					+ ControlNames.nameOf(component)
					+ ": "
					+ new Rectangle(x1, y1, width, height));
	}

	/**
	 * With skipInvisible set, hidden children get no bounds and no size measurement.
	 */
	private Collection getLayoutComponents(Composite composite) {
		if (this.skipInvisible) {
			final List components = new ArrayList();
			for (Control c : composite.getChildren()) {
				if (c.getVisible()) {
					components.add(c);
				}
			}
			return components;
		}
		return Arrays.asList(composite.getChildren());
	}

	private Point computeLayoutSize(Collection components) {
		// Track measurement already skips hidden controls when skipInvisible is set; only the
		// spans come from the given components.
		final int[] cols = this.computeTrackSizes(this.columns, widthMeasure);
		final int[] rows = this.computeTrackSizes(this.rows, heightMeasure);

		Iterator i = components.iterator();
		while (i.hasNext()) {
			final Control component = (Control) i.next();
			final GridConstraints constraints = getConstraints(component);

			int spannedColumnCount = constraints.getWidth();
			if (spannedColumnCount > 1) {
				int index = constraints.getColumn();
				spreadSpan(component,
					widthMeasure,
					this.columns,
					index,
					spannedColumnCount,
					cols);
			}

			int spannedRowCount = constraints.getHeight();
			if (spannedRowCount > 1) {
				int index = constraints.getRow();
				spreadSpan(component,
					heightMeasure,
					this.rows,
					index,
					spannedRowCount,
					rows);
			}
		}

		return new Point(sumSizes(cols), sumSizes(rows));
	}

	/**
	 * A preferred size from LayoutHelper wins over the cached size; either is reduced by the inset
	 * on both sides, but never below zero.
	 */
	static Point getComponentSize(Control component) {
		Point size = LayoutHelper.getPreferredSize(component);
		// Falls back to the size cached by cacheSizes, so that must have run for this control.
		if (size == null) {
			final GridConstraints constraints = getConstraints(component);
			size = constraints.getSize();
		}

		final Point inset = LayoutHelper.getInset(component);
		if (inset != null) {
			size = new Point(Math.max(size.x - 2 * inset.x, 0),
					Math.max(size.y - 2 * inset.y, 0));
		}
		return size;
	}

	/**
	 * Throws for a child that was never placed through placeComponent.
	 */
	static GridConstraints getConstraints(Control component) {
		// Layout data of any other type fails the cast with a ClassCastException.
		final GridConstraints constraints = (GridConstraints) component.getLayoutData();
		if (constraints == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return constraints;
	}

	private static int countStretchTracks(List list) {
		int result = 0;
		Iterator i = list.iterator();
		while (i.hasNext()) {
			final Track track = (Track) i.next();

			if (track.getStretch() == Stretch.ON_RESIZE) {
				result++;
			}
		}
		return result;
	}

	/**
	 * E.g. sizes 10, 20 from offset 5 give 5, 15, 35.
	 */
	private static int[] cumulativeOffsets(int[] sizes, int startOffset) {
		// One entry more than there are sizes; empty sizes give only the start offset.
		int[] onset = new int[sizes.length + 1];
		onset[0] = startOffset;
		for (int i = 1; i < onset.length; i++) {
			onset[i] = onset[i - 1] + sizes[i - 1];
		}
		return onset;
	}

	private static int sumSizes(int[] sizes) {
		int result = 0;
		for (int size : sizes) {
			result += size;
		}
		return result;
	}
}
