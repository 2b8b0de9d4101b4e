/*
 * Builds SWT layouts on a TableGridLayout. The constructor installs a new grid on a composite, the
 * add methods append row and column tracks with a stretch mode and an optional TrackGroup, and the
 * place methods put controls into cells through GridConstraints. The static layout helpers build
 * whole one-row templates from these calls, so tracks must exist before controls are placed at
 * their indices. Every track overload ends in addRow or addColumn, and every placement ends in the
 * nine-argument placeControl; these and the constructor assert the SWT thread.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.LayoutMetrics;
import com.miratra.app.gui.SwtThreads;

/**
 * Helper that installs a TableGridLayout on a composite and adds tracks and controls to it; every call
 * must run on the SWT thread.
 */
public final class GridBuilder {
	/**
	 * The layout this builder installed on its composite, so the builder and the composite share
	 * one grid; every track and placement call goes to it.
	 */
	private final TableGridLayout grid;

	// Creates a layout with template: ___[ field ]
	public static void layoutPanel(LabeledControl panel) {
		if (panel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Three columns: 0 for the label, 1 for padding and 2 fixed for the field; placePanel puts
		// the label at column 0 and, when a label exists, the field two columns on at column 2.
		final GridBuilder layout = new GridBuilder(panel.getLabel().getParent());
		layout.addColumnFixed();
		layout.addDefaultColumnPadding();
		layout.addColumnFixed();
		layout.addRowFixed();

		// With no label the field lands in column 0 and columns 1 and 2 stay empty.
		layout.placePanel(panel, 0, 0);
	}

	// Creates a layout with template: ___[ field --] [button]
	public static void layoutPanel(FieldBase panel) {
		if (panel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Columns are 0 label, 1 padding, 2 field, 3 gap and 4 button; only column 2 is added with
		// Stretch.ON_RESIZE.
		final GridBuilder layout = new GridBuilder(panel.getLabel().getParent());
		layout.addColumnFixed();
		layout.addDefaultColumnPadding();
		layout.addColumnResizable();
		layout.addDefaultColumnGap();
		layout.addColumnFixed();
		layout.addRowFixed();

		layout.placePanel(panel, 0, 0);
		// Column 4 matches the five columns added above; adding or removing a track before it
		// would shift the button into another cell.
		layout.placeControl(panel.getButton(), 0, 4);
	}

	// Creates a layout with template: [ control ]
	public static void layoutControl(Control control) {
		if (control == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// A one-cell grid on the control's parent; the constructor's setLayout replaces whatever
		// layout the parent had.
		final GridBuilder layout = new GridBuilder(control.getParent());
		layout.addColumnFixed();
		layout.addRowFixed();

		layout.placeControl(control, 0, 0);
	}

	// Creates a layout with template: ___[ field --] [button]
	public static void layoutFileChooser(FileChooser chooser) {
		if (chooser == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// The same five columns as the FieldBase template, but the text editor is placed directly
		// into column 0 rather than through placePanel, and the button into column 4.
		final GridBuilder layout = new GridBuilder(chooser.getBrowseButton().getParent());
		layout.addColumnFixed();
		layout.addDefaultColumnPadding();
		layout.addColumnResizable();
		layout.addDefaultColumnGap();
		layout.addColumnFixed();
		layout.addRowFixed();

		layout.placeControl(chooser.getTextEditor(), 0, 0);
		layout.placeControl(chooser.getBrowseButton(), 0, 4);
	}

	// Creates a layout with template: ___[ field --]
	public static void layoutPanelWithSpacing(LabeledControl panel) {
		if (panel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// The label goes in column 0 and the field in column 2, which here is resizable, unlike
		// layoutPanel(LabeledControl), where column 2 is fixed.
		final GridBuilder layout = new GridBuilder(panel.getLabel().getParent());
		layout.addColumnFixed();
		layout.addDefaultColumnPadding();
		layout.addColumnResizable();
		layout.addRowFixed();

		layout.placePanel(panel, 0, 0);
	}

	// Creates a single-row layout for ComponentBase with the header in the first
	// column and the body in the last column.
	public static void layoutForm(ComponentBase form) {
		if (form == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Five columns in one row: header in fixed column 0, padding at 1, resizable column 2,
		// padding at 3, body in fixed column 4.
		final GridBuilder layout = new GridBuilder(form.getBody().getParent());
		layout.addColumnFixed();
		layout.addDefaultColumnPadding();
		layout.addColumnResizable();
		layout.addDefaultColumnPadding();
		layout.addColumnFixed();
		layout.addRowFixed();

		layout.placeControl(form.getHeader(), 0, 0);
		layout.placeControl(form.getBody(), 0, 4);
	}

	public GridBuilder(Composite form) {
		// Delegates with skipInvisibleComponents set to false.
		this(form, false);

		if (form == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
	}

	public GridBuilder(Composite form, boolean skipInvisibleComponents) {
		if (form == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Checked before the layout is created, so nothing is built or attached off the SWT
		// thread.
		SwtThreads.assertSwtThread();

		this.grid = new TableGridLayout(form, skipInvisibleComponents);
		// Replaces the composite's current layout; a second builder on the same composite leaves
		// only the second grid installed.
		form.setLayout(this.grid);
	}

	public int getLastColumnIndex() {
		// Derived from the column count: a grid with three columns gives 2, and a count of zero
		// gives -1.
		return this.grid.getColumnCount() - 1;
	}

	public int getLastRowIndex() {
		return this.grid.getRowCount() - 1;
	}

	public int addRowFixed() {
		// A size of 0 is passed as the default and left to TableGridLayout to interpret.
		return this.addRowFixed(0);
	}

	public int addRowFixed(int size) {
		return this.addRowFixed(size, null);
	}

	public int addRowFixed(int size, TrackGroup trackGroup) {
		// Fixed rows use Stretch.NONE; the track group, if any, is handed on to the grid with the
		// row.
		return this.addRow(size, Stretch.NONE, trackGroup);
	}

	public int addDefaultRowGap() {
		return this.addRowFixed(LayoutMetrics.getDefault().getLabelGap());
	}

	public int addDefaultRowPadding() {
		return this.addRowFixed(LayoutMetrics.getDefault().getColumnWidth());
	}

	public int addRowResizable() {
		return this.addRowResizable(0);
	}

	public int addRowResizable(int size) {
		return this.addRowResizable(size, null);
	}

	public int addRowResizable(int size, TrackGroup trackGroup) {
		return this.addRow(size, Stretch.ON_RESIZE, trackGroup);
	}

	/**
	 * Rows of this type do not grow on resize; they only grow when a control spanning them
	 * demands more space.
	 */
	public int addRowIfRequired() {
		return this.addRowIfRequired(0);
	}

	public int addRowIfRequired(int size) {
		return this.addRowIfRequired(size, null);
	}

	private int addRowIfRequired(int size, TrackGroup trackGroup) {
		return this.addRow(size, Stretch.IF_REQUIRED, trackGroup);
	}

	public int addColumnFixed() {
		return this.addColumnFixed(0);
	}

	public int addColumnFixed(int size) {
		return this.addColumnFixed(size, null);
	}

	public int addColumnFixed(int size, TrackGroup trackGroup) {
		return this.addColumn(size, Stretch.NONE, trackGroup);
	}

	public int addDefaultColumnGap() {
		return this.addColumnFixed(LayoutMetrics.getDefault().getButtonSpacing());
	}

	public int addDefaultColumnPadding() {
		return this.addColumnFixed(LayoutMetrics.getDefault().getRowHeight());
	}

	public int addDefaultColumnFlexible() {
		return this.addColumnIfRequired(LayoutMetrics.getDefault().getMarginBottom());
	}

	public int addColumnResizable() {
		return this.addColumnResizable(0);
	}

	public int addColumnResizable(int size) {
		return this.addColumnResizable(size, null);
	}

	public int addColumnResizable(int size, TrackGroup trackGroup) {
		return this.addColumn(size, Stretch.ON_RESIZE, trackGroup);
	}

	/**
	 * Columns of this type do not grow on resize; they only grow when a control spanning them
	 * demands more space.
	 */
	public int addColumnIfRequired() {
		return this.addColumnIfRequired(0);
	}

	public int addColumnIfRequired(int size) {
		return this.addColumnIfRequired(size, null);
	}

	public int addColumnIfRequired(int size, TrackGroup trackGroup) {
		return this.addColumn(size, Stretch.IF_REQUIRED, trackGroup);
	}

	public void placeControl(Control component, int row, int column) {
		if (component == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// A single-cell placement that fills and grabs in both directions.
		this.placeControl(component, row, column, 1, 1, true, true, true,
				true);
	}

	public void placeControl(Control component, int row, int column, int height, int width) {
		if (component == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.placeControl(component, row, column, height, width, true, true, true, true);
	}

	public void placeControl(Control component, int row, int column, boolean fillHorizontal,
			boolean grabHorizontal, boolean fillVertical, boolean grabVertical) {
		if (component == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.placeControl(component, row, column, 1, 1, fillHorizontal, grabHorizontal,
				fillVertical, grabVertical);
	}

	public void placeControl(Control component, int row, int column, int height, int width,
			boolean fillHorizontal, boolean grabHorizontal, boolean fillVertical,
			boolean grabVertical) {
		if (component == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		SwtThreads.assertSwtThread();

		// GridConstraints validates indices and spans here, so a negative row or column or a span
		// below 1 throws IllegalArgumentException before the grid sees the control.
		this.grid.placeComponent(component, new GridConstraints(row, column, height,
				width, fillHorizontal, grabHorizontal, fillVertical, grabVertical));
	}

	public void placeControl(LabeledControl panel, int row, int column) {
		// Routes to placePanel, which places both the label and the field instead of a single
		// control.
		this.placePanel(panel, row, column);
	}

	public void placeControl(LabeledControl panel, int row, int column, int fieldHeight, int fieldWidth) {
		this.placePanel(panel, row, column, fieldHeight, fieldWidth);
	}

	public void placePanel(LabeledControl panel, int row, int column) {
		if (panel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.placePanel(panel, row, column, 1, 1);
	}

	public void placePanel(LabeledControl panel, int row, int column, int fieldHeight, int fieldWidth) {
		if (panel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// The spans are passed as width then height to match placePanelWithLabel's parameter
		// order; the vertical-grab input comes from the panel itself.
		this.placePanelWithLabel(panel, row, column, fieldWidth, fieldHeight, panel.isFillVertical());
	}

	/**
	 * Each alias from here on forwards to one of the track or placement methods above, at most
	 * pulling the control out of an editor first.
	 */
	public int addRow() {
		return this.addRowFixed();
	}

	public int addPreferredRow() {
		return this.addRowFixed();
	}

	public int addRowPreferred() {
		return this.addRowFixed();
	}

	public int addRowMinimal() {
		return this.addRowFixed();
	}

	public int addGapRow() {
		return this.addDefaultRowGap();
	}

	public int addRowGap() {
		return this.addDefaultRowGap();
	}

	public int addDefRowGap() {
		return this.addDefaultRowGap();
	}

	public int addNarrowGap() {
		return this.addDefaultRowGap();
	}

	public int addWideGap() {
		// Unlike the other gap aliases, this one uses the row padding size rather than the label
		// gap.
		return this.addDefaultRowPadding();
	}

	public int addSmallGapRow() {
		return this.addDefaultRowGap();
	}

	public int addFillRow() {
		return this.addRowResizable();
	}

	public int addRowResizableDefault() {
		return this.addRowResizable();
	}

	public int addColumn() {
		return this.addColumnFixed();
	}

	public int addColumnFixedDefault() {
		return this.addColumnFixed();
	}

	public int addPreferredColumn() {
		return this.addColumnFixed();
	}

	public int addColumnPreferred() {
		return this.addColumnFixed();
	}

	public int addLabelColumn() {
		return this.addColumnFixed();
	}

	public int addGapColumn() {
		return this.addDefaultColumnGap();
	}

	public int addColumnGap() {
		return this.addDefaultColumnGap();
	}

	public int addIndentColumn() {
		return this.addDefaultColumnPadding();
	}

	public int addDefColumnPadding() {
		return this.addDefaultColumnPadding();
	}

	public int defaultColumnFlexible() {
		return this.addDefaultColumnFlexible();
	}

	public int addFillColumn() {
		return this.addColumnResizable();
	}

	public int addColumnFill() {
		return this.addColumnResizable();
	}

	public int addRowGap(int size) {
		return this.addRowFixed(size);
	}

	public int addGroupRow(int size, TrackGroup trackGroup) {
		return this.addRowFixed(size, trackGroup);
	}

	public int addGroupedColumn(int size, TrackGroup trackGroup) {
		return this.addColumnFixed(size, trackGroup);
	}

	public int addTrackedColumn(int size, TrackGroup trackGroup) {
		return this.addColumnFixed(size, trackGroup);
	}

	public void add(Control component, int row, int column) {
		this.placeControl(component, row, column);
	}

	public void add(AbstractEditor editor, int row, int column) {
		// Only the editor's control is placed; a null editor fails with NullPointerException on
		// getEditorControl before any null check runs.
		this.placeControl(editor.getEditorControl(), row, column);
	}

	public void add(Control component, int row, int column, int height, int width) {
		this.placeControl(component, row, column, height, width);
	}

	public void add(Control component, int row, int column, boolean fillHorizontal,
			boolean grabHorizontal, boolean fillVertical, boolean grabVertical) {
		this.placeControl(component, row, column, fillHorizontal, grabHorizontal, fillVertical, grabVertical);
	}

	public void add(Control component, int row, int column, int height, int width, boolean fillHorizontal,
			boolean grabHorizontal, boolean fillVertical, boolean grabVertical) {
		this.placeControl(component, row, column, height, width, fillHorizontal, grabHorizontal, fillVertical, grabVertical);
	}

	public void place(Control component, int row, int column, int height, int width) {
		this.placeControl(component, row, column, height, width);
	}

	public void placeControlSpan(Control component, int row, int column, int height, int width) {
		this.placeControl(component, row, column, height, width);
	}

	public void addAligned(Control component, int row, int column, boolean fillHorizontal,
			boolean grabHorizontal, boolean fillVertical, boolean grabVertical) {
		this.placeControl(component, row, column, fillHorizontal, grabHorizontal, fillVertical, grabVertical);
	}

	public void placeAligned(Control component, int row, int column, boolean fillHorizontal,
			boolean grabHorizontal, boolean fillVertical, boolean grabVertical) {
		this.placeControl(component, row, column, fillHorizontal, grabHorizontal, fillVertical, grabVertical);
	}

	public void placeControlAligned(Control component, int row, int column, boolean fillHorizontal,
			boolean grabHorizontal, boolean fillVertical, boolean grabVertical) {
		this.placeControl(component, row, column, fillHorizontal, grabHorizontal, fillVertical, grabVertical);
	}

	public void placeControlAligned(Control component, int row, int column, int height, int width,
			boolean fillHorizontal, boolean grabHorizontal, boolean fillVertical, boolean grabVertical) {
		this.placeControl(component, row, column, height, width, fillHorizontal, grabHorizontal, fillVertical, grabVertical);
	}

	public void setTabOrder() {
		this.grid.applyTabOrder();
	}

	public void setRowStretch(int row, Stretch stretch) {
		if (stretch == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		// Only the stretch is null-checked here; whether the row index exists is left to the grid.
		this.grid.setRowStretch(row, stretch);
	}

	private int addRow(int size, Stretch stretch, TrackGroup trackGroup) {
		// Every row-adding overload ends here, so this single check covers all of them.
		SwtThreads.assertSwtThread();

		return this.grid.addRow(size, stretch, trackGroup);
	}

	private int addColumn(int size, Stretch stretch, TrackGroup trackGroup) {
		SwtThreads.assertSwtThread();

		return this.grid.addColumn(size, stretch, trackGroup);
	}

	/**
	 * The label takes one cell and the field starts two columns further on, past the padding
	 * column; a single-row field stretches across its columns, and the fill flags on the field
	 * are set only when it spans several rows.
	 */
	private void placePanelWithLabel(LabeledControl panel, int row, int column, int fieldWidth,
			int fieldHeight, boolean fillVertical) {
		if (panel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// A null label leaves column unchanged, so the field goes into the given column itself.
		if (panel.getLabel() != null) {
			this.placeControl(panel.getLabel(), row, column, 1, 1, false, true, false,
					true);
			// Skips the padding column that the templates put after the label; starting at column
			// 0, the field lands at column 2.
			column += 2;
		}
		// Example: fieldHeight 1 gives fill false/false and grab true/true; fieldHeight 3 with
		// isFillVertical false gives fill true/true, grabHorizontal true and grabVertical false.
		boolean multiRow = fieldHeight > 1;
		this.placeControl(panel.getField(), row, column, fieldHeight, fieldWidth,
				multiRow, true, multiRow, fillVertical || !multiRow);
	}
}
