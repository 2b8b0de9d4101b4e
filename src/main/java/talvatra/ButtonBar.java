package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.WidgetFactory;

/**
 * The row of buttons at the bottom of a dialog: check boxes and the buttons placed LEFT, HELP or
 * TERTIARY go to the left end, all other buttons to the right end, each side in the order added.
 */
public final class ButtonBar {
    private final Composite panel;
    private final Composite left;
    private final Composite right;
    private Button cancelButton;

    public ButtonBar(@NotNull Composite parent) {
        panel = WidgetFactory.createPanel(parent);
        left = createRow(panel);
        right = createRow(panel);

        // Left row, a resizable gap, right row; the gap keeps the two rows at the ends.
        GridBuilder builder = new GridBuilder(panel);
        builder.addColumnFixed();
        builder.addColumnResizable();
        builder.addColumnFixed();
        builder.addRowFixed();
        builder.placeControl(left, 0, 0, false, false, false, false);
        builder.placeControl(right, 0, 2, false, false, false, false);
    }

    @NotNull
    public Button addButton(@NotNull Action action, @NotNull Enum<?> placement) {
        Button button = new Button(isLeft(placement) ? left : right, SWT.PUSH);
        action.install(button);
        // Only a constant named CANCEL is remembered; a later one replaces an earlier one.
        if (placement.name().equals("CANCEL"))
            cancelButton = button;
        return button;
    }

    @NotNull
    public Button add(@NotNull Action action, @NotNull Enum<?> placement) {
        return addButton(action, placement);
    }

    @NotNull
    public Button addItem(@NotNull Action action, @NotNull Enum<?> placement) {
        return addButton(action, placement);
    }

    @NotNull
    public Button addCheckBox(@NotNull String text) {
        Button checkBox = new Button(left, SWT.CHECK);
        checkBox.setText(text);
        return checkBox;
    }

    /**
     * Same as addCheckBox: this overload makes a check box at the left end.
     */
    @NotNull
    public Button addButton(@NotNull String text) {
        return addCheckBox(text);
    }

    /**
     * Null until a button placed as CANCEL has been added.
     */
    public Button getCancelButton() {
        return cancelButton;
    }

    @NotNull
    public Control getControl() {
        return panel;
    }

    @NotNull
    public Control build() {
        // Lays out all descendants again, so buttons added after construction get sized.
        panel.layout(true, true);
        return panel;
    }

    private static boolean isLeft(Enum<?> placement) {
        String name = placement.name();
        return name.equals("LEFT") || name.equals("HELP") || name.equals("TERTIARY");
    }

    private static Composite createRow(Composite parent) {
        Composite row = WidgetFactory.createPanel(parent);
        RowLayout layout = new RowLayout(SWT.HORIZONTAL);
        // No margins, so the rows line up with the panel's edges.
        layout.marginLeft = 0;
        layout.marginRight = 0;
        layout.marginTop = 0;
        layout.marginBottom = 0;
        // fill gives every control in a row the same height.
        layout.fill = true;
        row.setLayout(layout);
        return row;
    }
}
