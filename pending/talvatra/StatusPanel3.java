package talvatra;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * Panel with a bordered title label in its body and a bordered value label in its footer.
 */
public final class StatusPanel3 extends PanelModel {
    private Label titleLabel;
    private Label valueLabel;

    public StatusPanel3(@NotNull Composite parent,
                        boolean compact,
                        boolean includeHeader,
                        @NotNull DisplayHost host,
                        @NotNull ModelProvider state,
                        @NotNull ChangeSinkProvider changeSinkProvider) {
        super(parent, compact, includeHeader, true, false, true, host, state, changeSinkProvider);
    }

    @Override
    protected Control createControl(@NotNull Composite parent) {
        Composite area = new Composite(parent, 0);
        this.titleLabel = this.createLabelArea(area);
        return area;
    }

    @Override
    protected Control createFooter(@NotNull Composite parent) {
        Composite area = new Composite(parent, 0);
        this.valueLabel = this.createLabelArea(area);
        return area;
    }

    /**
     * Valid only after createControl has run; before that the label is null.
     */
    public void setTitle(String title) {
        this.titleLabel.setText(title);
    }

    /**
     * Valid only after createFooter has run; before that the label is null.
     */
    public void setValue(String value) {
        this.valueLabel.setText(value);
    }

    private Label createLabelArea(Composite parent) {
        // Each area paints its own one-pixel border in the panel's border color.
        parent.addPaintListener(new BorderPainter2(this));
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 2;
        // Two-pixel margins keep the label text off the painted border.
        layout.marginHeight = 2;
        parent.setLayout(layout);

        Label result = new Label(parent, 0);
        // The label fills horizontally and is centered vertically in its area.
        result.setLayoutData(new GridData(4, 16777216, true, true));
        return result;
    }
}
