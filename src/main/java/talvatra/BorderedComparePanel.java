package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * Compare panel whose two header labels are bordered: a title on the left and a value on the right.
 */
public final class BorderedComparePanel extends ComparePanelBase {
    private Label titleLabel;
    private Label valueLabel;

    public BorderedComparePanel(@NotNull Composite parent,
                        boolean compact,
                        boolean includeHeader,
                        @NotNull DisplayHost host,
                        @NotNull ModelProvider state,
                        @NotNull ChangeSinkProvider changeSinkProvider) {
        // Headers are built only once the base constructor has finished.
        super(parent, compact, includeHeader, true, false, true, host, state, changeSinkProvider);
        this.createHeaders();
    }

    @Override
    protected Control createLeftLabel(@NotNull Composite parent) {
        // The label sits in its own composite so a border can be painted around it.
        Composite area = new Composite(parent, SWT.NONE);
        this.titleLabel = this.createLabelArea(area);
        return area;
    }

    @Override
    protected Control createRightLabel(@NotNull Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        this.valueLabel = this.createLabelArea(area);
        return area;
    }

    /**
     * Valid only after createLeftLabel has run; before that the label is null.
     */
    public void setTitle(String title) {
        this.titleLabel.setText(title);
    }

    /**
     * Valid only after createRightLabel has run; before that the label is null.
     */
    public void setValue(String value) {
        this.valueLabel.setText(value);
    }

    /**
     * Shared by both headers, so the title and value areas look the same.
     */
    private Label createLabelArea(Composite parent) {
        // Each area paints its own one-pixel border in the panel's border color.
        parent.addPaintListener(new StatusPanelBorderPainter(this));
        GridLayout layout = new GridLayout(1, false);
        // Same two-pixel margin on both axes.
        layout.marginWidth = 2;
        // Two-pixel margins keep the label text off the painted border.
        layout.marginHeight = 2;
        parent.setLayout(layout);

        Label result = new Label(parent, SWT.NONE);
        // The label fills horizontally and is centered vertically in its area.
        result.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
        return result;
    }
}
