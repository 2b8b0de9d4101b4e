/*
 * Collapsible area holding a first and a last pane, arranged in one of two ways. When split, they
 * sit in a three-by-three grid with a middle pane in the centre cell. Otherwise the middle pane is
 * disposed and the first and last panes are stacked in a vertical SashForm. applyLayout needs
 * paneContainer and the first and last controls, which createContent sets up. Sash weights are
 * kept across switches, so returning to the stacked arrangement restores the last split.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

abstract class SashPanel extends CollapsibleArea {
    /**
     * Width of the fixed middle grid column: 30, or 70 when wide.
     */
    private final int minPaneSize;
    private Composite paneContainer;
    private SashForm sashForm;
    private Control firstControl;
    private Control middleControl;
    private Control lastControl;
    private boolean split;
    /**
     * Sash weights, saved before the SashForm is disposed and reapplied when it is recreated; they
     * start even.
     */
    private int[] weights = new int[]{1, 1};
    /**
     * Size of the first fixed row track in layoutGrid; preferredHeight sizes the last fixed row.
     */
    private int preferredWidth;
    private int preferredHeight;

    protected abstract Control createMiddlePane(Composite parent);

    protected abstract Control createThirdPane(Composite parent);

    protected abstract Control createFirstPane(Composite parent);

    protected SashPanel(boolean split, boolean includeHeader, boolean wide, boolean compact, @NotNull ColorScheme colorScheme) {
        super(includeHeader, compact, colorScheme);
        this.split = split;
        this.minPaneSize = 30 + (wide ? 40 : 0);
    }

    @Override
    public void initialize(Composite parent) {
        super.initialize(parent);
        applyLayout();
    }

    @Override
    protected final Control createContent(Composite parent) {
        paneContainer = new Composite(getContainer(), SWT.NONE);
        firstControl = createFirstPane(paneContainer);
        // The middle pane is not created here; applyLayout creates it the first time the panel is
        // split.
        lastControl = createThirdPane(paneContainer);
        return paneContainer;
    }

    public final void applyVisibility(boolean split) {
        // No-op when the arrangement already matches, so relayout and the callback happen only on
        // a real change.
        if (this.split == split) {
            return;
        }

        this.split = split;
        applyLayout();

        // Relayout and the subclass callback come after the controls have been reparented.
        paneContainer.layout();
        onLayoutChanged();
    }

    public final boolean isSplit() {
        return split;
    }

    protected final Control getMiddleControl() {
        return this.middleControl;
    }

    protected final void setPreferredSize(int width, int height) {
        // Negative sizes are clamped to 0. While not split there is no middle control, so new
        // sizes are stored and take effect at the next split.
        width = Math.max(0, width);
        height = Math.max(0, height);
        if (this.preferredWidth == width && this.preferredHeight == height) {
            return;
        }

        this.preferredWidth = width;
        this.preferredHeight = height;
        if (middleControl == null) {
            return;
        }

        applyLayout();
        paneContainer.layout();
    }

    protected void onLayoutChanged() {

    }

    private void applyLayout() {
        if (split) {
            if (sashForm != null) {
                // Captures the current sash weights before the SashForm is disposed below.
                weights = sashForm.getWeights();
            }

            // Reparenting back to paneContainer must happen before the SashForm is disposed;
            // otherwise the first and last controls would be disposed along with it.
            firstControl.setParent(paneContainer);
            if (middleControl == null) {
                middleControl = createMiddlePane(paneContainer);
            }

            lastControl.setParent(paneContainer);
            if (sashForm != null) {
                sashForm.dispose();
                sashForm = null;
            }

            layoutGrid();
        } else {
            if (middleControl != null) {
                middleControl.dispose();
                middleControl = null;
            }

            // FillLayout replaces the grid layout so the SashForm fills the container.
            paneContainer.setLayout(new FillLayout());
            if (sashForm == null) {
                sashForm = new SashForm(paneContainer, SWT.VERTICAL);
            }

            firstControl.setParent(sashForm);
            lastControl.setParent(sashForm);
            sashForm.setWeights(weights);
        }
    }

    /**
     * Clears old layout data, then builds a grid whose two outer columns share one resizable track
     * group around a middle column fixed at minPaneSize. The first and last panes each span three
     * cells, and the middle pane takes the centre cell.
     */
    private void layoutGrid() {
        this.firstControl.setLayoutData(null);
        this.middleControl.setLayoutData(null);
        this.lastControl.setLayoutData(null);

        TrackGroup group = new TrackGroup();
        GridBuilder grid = new GridBuilder(this.paneContainer);
        grid.addColumnResizable(0, group);
        grid.addColumnFixed(minPaneSize);
        grid.addColumnResizable(0, group);

        grid.addRowFixed(preferredWidth);
        grid.addRowResizable();
        grid.addRowFixed(preferredHeight);

        grid.placeControl(this.firstControl, 0, 0, 3, 1);
        grid.placeControl(this.middleControl, 1, 1);
        grid.placeControl(this.lastControl, 0, 2, 3, 1);
    }
}
