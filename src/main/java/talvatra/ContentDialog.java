/*
 * Dialog that fills its shell with a container, asks the subclass for the main content and the
 * button bar controls, and lays both out in a padded grid.
 */
package talvatra;

import com.miratra.app.gui.Insets;
import com.miratra.app.gui.LayoutMetrics;
import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public abstract class ContentDialog extends ShellDialog {
    protected abstract Control createContent(@NotNull Composite content);

    protected abstract void addControls(@NotNull ButtonBar bar);

    public static void layoutControls(@NotNull Control contentControl, @NotNull Control controlGroup, @NotNull Composite container) {
        LayoutMetrics metrics = LayoutMetrics.getDefault();
        Insets padding = metrics.getDialogInsets();

        // The grid has three columns (left padding, a resizable middle and right padding) and five
        // rows: top padding, resizable content, a top-margin gap, a fixed row for the button bar
        // and bottom padding.
        GridBuilder gb = new GridBuilder(container);

        gb.addColumnFixed(padding.left);
        gb.addColumnResizable();
        gb.addColumnFixed(padding.right);

        gb.addRowFixed(padding.top);
        gb.addRowResizable();
        gb.addRowFixed(metrics.getMarginTop());
        gb.addRowFixed();

        gb.addRowFixed(padding.bottom);

        gb.placeControl(contentControl, 1, 1);
        // Index 3 can only be a row, since the grid has three columns. So the button bar sits in
        // the fixed row below the margin gap, in the resizable middle column.
        gb.placeControl(controlGroup, 3, 1);
    }

    protected ContentDialog(int style, @NotNull DialogHost owner) {
        super(style, owner);
    }

    protected void createContents(@NotNull Shell shell) {
        Composite container = WidgetFactory.createContainer(shell);

        // The content is created before the button bar, so it comes first among the container's
        // children.
        Control contentControl = createContent(container);

        Control buttonControl = buildControl(container);

        layoutControls(contentControl, buttonControl, container);
    }

    protected final Control buildControl(Composite container) {
        ButtonBar buttonBar = new ButtonBar(container);

        addControls(buttonBar);

        return buttonBar.getControl();
    }
}
