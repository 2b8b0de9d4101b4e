/*
 * Builds a two-row SWT pane and lets subclasses fill it. The top row is a thin gutter next to a
 * header. The bottom row is a color strip beside a right area, which holds a collapsible main
 * canvas next to the working content. A subclass supplies the three parts through the abstract
 * factory methods and must call createControls once before any other member, since every layout
 * field is null until then. After that, setExpanded and setHeaderOnTop rearrange the finished
 * widget tree. The separator painters read the pane's visibility and orientation each time they
 * paint.
 */
package talvatra;

import com.miratra.app.gui.LayoutHelper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

abstract class CollapsiblePane extends Composite {
    private Composite contentArea;
    private Composite headerGutter;
    private Composite rightArea;
    private Composite bottomArea;
    private Control headerControl;
    /**
     * Selects which side the gutter and bottom strip sit on. It starts true and only
     * setHeaderOnTop changes it.
     */
    private boolean headerOnTop;
    private BorderedCanvas mainContent;
    private ColorStripWidget bottomBar;
    
    /**
     * Package-visible so the separator painters can take their line color from its background.
     */
    final ColorScheme colors;
    
    protected CollapsiblePane(@NotNull Composite parent, @NotNull ColorScheme colors) {
        super(parent, SWT.NONE);
        if (colors == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.headerOnTop = true;
        this.colors = colors;
    }
    
    protected abstract Control createHeader(Composite parent);
    
    protected abstract Control createContent(Composite parent);
    
    protected abstract BorderedCanvas createMainContent(Composite parent, ColorScheme colors);
    
    protected Boolean getPreferredState() {
        return null;
    }
    
    protected boolean allowsAutoCollapse() {
        return true;
    }
    
    protected boolean isDefaultExpanded() {
        return true;
    }
    
    /**
     * Returns false for a pane built without a header, because createControls hides the
     * placeholder row in that case.
     */
    public final boolean isContentVisible() {
        return this.contentArea.isVisible();
    }
    
    public final boolean isBottomVisible() {
        return this.bottomBar.isVisible();
    }
    
    /**
     * GridLayout places children in z-order, so moving the gutter above or below the header swaps
     * its column. The same happens for the bottom strip against the right area. The two layout
     * calls then apply the new order.
     */
    public final void setHeaderOnTop(final boolean headerOnTop) {
        this.headerOnTop = headerOnTop;
        if (headerOnTop) {
            this.headerGutter.moveAbove(this.headerControl);
            this.bottomBar.moveAbove(this.rightArea);
        } else {
            this.headerGutter.moveBelow(this.headerControl);
            this.bottomBar.moveBelow(this.rightArea);
        }
        this.contentArea.layout();
        this.bottomArea.layout();
    }
    
    public final boolean isHeaderOnTop() {
        return this.headerOnTop;
    }
    
    /**
     * A collapsed canvas is both hidden and excluded, so it takes no space. The right area then
     * drops to one column, leaving only the working area. Borders are recomputed before the
     * relayout, because they depend on the new state.
     */
    public void setExpanded(final boolean expanded) {
        this.mainContent.setVisible(expanded);
        setExcluded(this.mainContent, !expanded);
        setNumColumns(this.rightArea, expanded ? 2 : 1);
        this.updateMainState();
        this.rightArea.layout();
    }
    
    public final boolean isMainContentVisible() {
        return this.mainContent.isVisible();
    }
    
    @NotNull
    public final ColorStripWidget getBottomBar() {
        ColorStripWidget bottomBar = this.bottomBar;
        if (bottomBar == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return bottomBar;
    }
    
    @NotNull
    public final BorderedCanvas getMainContent() {
        BorderedCanvas mainContent = this.mainContent;
        if (mainContent == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return mainContent;
    }
    
    /**
     * Relayouts only when the hint actually changes. Repeated calls with the same width cost
     * nothing.
     */
    protected final void setMainWidthHint(final int widthHint) {
        final GridData layoutData = (GridData)this.mainContent.getLayoutData();
        if (layoutData.widthHint != widthHint) {
            layoutData.widthHint = widthHint;
            this.rightArea.layout();
        }
    }
    
    /**
     * The strip is aligned to BEGINNING vertically, so this hint sets its real height rather than
     * being stretched to fill.
     */
    protected final void setBottomHeightHint(final int heightHint) {
        ((GridData)this.bottomBar.getLayoutData()).heightHint = heightHint;
        this.bottomArea.layout();
    }
    
    protected final void setMainHeightHint(final int heightHint) {
        ((GridData)this.mainContent.getLayoutData()).heightHint = heightHint;
        this.rightArea.layout();
    }
    
    /**
     * Used as the vertical gap between the header row and the bottom area.
     */
    public final int getSpacing() {
        return 5;
    }
    
    public final int getHeaderHeight() {
        return this.headerControl.getSize().y;
    }
    
    /**
     * The gutter and bottom strip get a width hint of 8, and the 1-pixel column spacing makes up
     * the full 9.
     */
    public final int getGutterWidth() {
        return 9;
    }
    
    /**
     * Must run exactly once, after the subclass is ready to answer createHeader, createContent and
     * createMainContent. The setters and getters rely on the fields assigned here.
     */
    protected final void createControls() {
        this.setLayout(createGridLayout(1, false, 0, this.getSpacing()));
        this.contentArea = new Composite(this, SWT.NONE);
        this.headerGutter = new Composite(this.contentArea, SWT.NONE);
        this.headerControl = this.createHeader(this.contentArea);
        final GridData gd0 = new GridData(SWT.FILL, SWT.FILL, true, false);
        final boolean hasHeader = this.headerControl != null;
        if (!hasHeader) {
            // without a header the top row is kept as a hidden placeholder
            this.headerControl = new Composite(this.contentArea, SWT.NONE);
            // Excluding the placeholder row lets the bottom area start at the top of the pane.
            gd0.exclude = true;
            this.contentArea.setVisible(false);
        }
        this.contentArea.setLayoutData(gd0);
        this.contentArea.setLayout(createGridLayout(2, false, 0, 1));
        final GridData gd2 = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Locks the header row to the header's own resolved height. The gutter copies it so both
        // cells match.
        gd2.heightHint = LayoutHelper.getResolvedSize(this.headerControl).y;
        this.headerControl.setLayoutData(gd2);
        final GridData gd3 = new GridData(SWT.FILL, SWT.FILL, false, true);
        gd3.widthHint = this.getGutterWidth() - 1;
        gd3.heightHint = gd2.heightHint;
        this.headerGutter.setLayoutData(gd3);
        final Boolean hasMain = this.getPreferredState();
        // Example: no header, getPreferredState returning null and allowsAutoCollapse true gives a
        // right-hand separator, a margin of 1, and a top line painted on the right area. A
        // non-null preferred state without a header turns both separators off.
        final boolean rightHandSeparator = hasHeader || (hasMain == null && this.allowsAutoCollapse());
        final boolean bottomHandSeparator = hasHeader || (hasMain == null && this.isDefaultExpanded());
        final int margin = rightHandSeparator ? 1 : 0;
        this.bottomArea = new Composite(this, SWT.NONE);
        this.bottomBar = new ColorStripWidget(this.bottomArea);
        this.rightArea = new Composite(this.bottomArea, SWT.NONE);
        this.mainContent = this.createMainContent(this.rightArea, this.colors);
        final Composite workingArea = new Composite(this.rightArea, SWT.NONE);
        // The working area gets 1-pixel left and right margins plus a bottom margin of margin,
        // leaving room for the lines HeaderBorderPainter draws at its edges.
        workingArea.setLayout(createMarginGridLayout(1, false, 0, margin, 1, 1, 0));
        this.createContent(workingArea).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        this.bottomArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        this.bottomArea.setLayout(createGridLayout(2, false, 0, 1));
        final GridData bottomGd = new GridData(SWT.FILL, SWT.BEGINNING, false, true);
        bottomGd.widthHint = this.getGutterWidth() - 1;
        this.bottomBar.setLayoutData(bottomGd);
        this.rightArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // The top margin of margin leaves the 1-pixel strip where PaneSeparatorPainter draws its
        // horizontal line.
        this.rightArea.setLayout(createMarginGridLayout(2, false, margin, 0, 0, 0, 0));
        this.mainContent.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, true));
        workingArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        if (rightHandSeparator) {
            this.rightArea.addPaintListener(new PaneSeparatorPainter(this));
        }
        // Registered unconditionally. The painter itself decides from hasMain and
        // bottomHandSeparator which edges to draw.
        workingArea.addPaintListener(new HeaderBorderPainter(this, hasMain, bottomHandSeparator));
    }
    
    /**
     * Shows borders when no preferred state is given, when the bottom strip is visible, or when
     * the preferred state is true. Short-circuiting means hasMain is only unboxed when it is not
     * null.
     */
    private void updateMainState() {
        final Boolean hasMain = this.getPreferredState();
        this.mainContent.setBorders(hasMain == null || this.isBottomVisible() || hasMain, true);
    }
    
    /**
     * Starts the line at y = -1 so it reaches the very top pixel row. x is 0 for the left edge or
     * width - 1 for the right.
     */
    static void drawVerticalSeparator(@NotNull final PaintEvent event, final boolean left) {
        if (event == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final Point area = ((Control)event.widget).getSize();
        final int x = left ? 0 : (area.x - 1);
        final int y = -1;
        event.gc.drawLine(x, y, x, area.y);
    }
    
    /**
     * Draws across the full width at y = 0 for the top edge or height - 1 for the bottom edge.
     */
    static void drawHorizontalSeparator(@NotNull final PaintEvent event, final boolean top) {
        if (event == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final Point area = ((Control)event.widget).getSize();
        final int y = top ? 0 : (area.y - 1);
        event.gc.drawLine(0, y, area.x, y);
    }
    
    /**
     * Only takes effect on the next layout of the parent, which is why callers relayout
     * afterwards.
     */
    private static void setExcluded(final Control control, final boolean excluded) {
        ((GridData)control.getLayoutData()).exclude = excluded;
    }
    
    private static void setNumColumns(final Composite composite, final int columns) {
        ((GridLayout)composite.getLayout()).numColumns = columns;
    }
    
    private static GridLayout createGridLayout(final int columns, final boolean sameWidth, final int margin, final int spacing) {
        final GridLayout gridLayout = new GridLayout(columns, sameWidth);
        gridLayout.marginHeight = margin;
        gridLayout.marginWidth = margin;
        gridLayout.verticalSpacing = spacing;
        gridLayout.horizontalSpacing = spacing;
        if (gridLayout == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return gridLayout;
    }
    
    private static GridLayout createMarginGridLayout(final int columns, final boolean sameWidth, final int top, final int bottom, final int left, final int right, final int spacing) {
        final GridLayout gridLayout = new GridLayout(columns, sameWidth);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.marginTop = top;
        gridLayout.marginBottom = bottom;
        gridLayout.marginLeft = left;
        gridLayout.marginRight = right;
        gridLayout.verticalSpacing = spacing;
        gridLayout.horizontalSpacing = spacing;
        if (gridLayout == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return gridLayout;
    }
}
