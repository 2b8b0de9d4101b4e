package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The area beside the tabs of a TabFolder; of its children only the one set as control is shown.
 * The flags add a gap on the left, right, top and bottom side.
 */
public final class TabCorner extends Composite {
    /**
     * Gap in pixels on each side whose flag is set; every other margin is zero.
     */
    private static final int GAP = 2;

    private Control control;

    public TabCorner(boolean left, boolean right, boolean top, boolean bottom, @NotNull TabFolder folder) {
        super(folder, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.marginLeft = left ? GAP : 0;
        layout.marginRight = right ? GAP : 0;
        layout.marginTop = top ? GAP : 0;
        layout.marginBottom = bottom ? GAP : 0;
        setLayout(layout);
    }

    @Nullable
    public Control getControl() {
        return control;
    }

    /**
     * Null hides every child.
     */
    public void setControl(@Nullable Control control) {
        this.control = control;
        Control[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            boolean shown = children[i] == control;
            children[i].setVisible(shown);
            // Each call gives every child new layout data; hidden children are excluded, so they
            // take no space in the grid.
            GridData data = new GridData(SWT.FILL, SWT.CENTER, true, true);
            data.exclude = !shown;
            children[i].setLayoutData(data);
        }
        layout(true);
        // The folder is laid out too, because the corner's size may change with the shown child.
        getParent().layout(true);
    }
}
