package talvatra;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.ValueCallback;
import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * A dialog with an icon, a message, optional details and controls, and a row of buttons that
 * close it with their result codes.
 */
public abstract class MessageDialogBase extends ContentDialog {
    public static final MessageType INFO = MessageType.INFO;
    public static final MessageType QUESTION = MessageType.QUESTION;
    /**
     * Same value as INFO, so a dialog given it shows the information icon.
     */
    public static final MessageType DIALOG_ICON = MessageType.INFO;

    /**
     * Width hint shared by the message label and the details label.
     */
    private static final int MESSAGE_WIDTH = 400;

    private final MessageType messageType;
    private final String message;
    private final String details;
    private final ValueCallback createControlsCallback;

    protected MessageDialogBase(MessageType messageType, String title, String message, String details, @NotNull DialogHost dialogHost) {
        this(messageType, title, message, details, null, dialogHost);
    }

    protected MessageDialogBase(MessageType messageType, String title, String message, String details, ValueCallback createControlsCallback, @NotNull DialogHost dialogHost) {
        // Without an explicit style the dialog gets a trimmed shell that blocks input to the
        // application's other windows while it is open.
        this(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, messageType, title, message, details, createControlsCallback, dialogHost);
    }

    protected MessageDialogBase(int style, MessageType messageType, String title, String message, String details, @NotNull DialogHost dialogHost) {
        this(style, messageType, title, message, details, null, dialogHost);
    }

    private MessageDialogBase(int style, MessageType messageType, String title, String message, String details, ValueCallback createControlsCallback, @NotNull DialogHost dialogHost) {
        super(style, dialogHost);
        this.messageType = messageType;
        this.message = message;
        this.details = details;
        this.createControlsCallback = createControlsCallback;
        setTitle(title);
    }

    /**
     * Adds the buttons and returns the default one; the buttons given the bindings get distinct
     * mnemonics.
     */
    protected abstract Button createButtonBar(@NotNull ButtonBar buttonBar, @NotNull BindingContext bindings);

    protected final void addControls(@NotNull ButtonBar buttonBar) {
        BindingContext bindings = BindingContext.create();
        Button defaultButton = createButtonBar(buttonBar, bindings);
        // Runs only after createButtonBar has added every bound button, so the mnemonics are
        // chosen across the whole row.
        bindings.finish();
        // A null default button leaves the dialog's default button as it was.
        if (defaultButton != null) {
            setDefaultButton(defaultButton);
        }
    }

    /**
     * Rows: message, details, the callback's controls; the icon sits left of them all.
     */
    protected Control createContent(@NotNull Composite parent) {
        Composite panel = WidgetFactory.createPanel(parent);
        Composite texts = WidgetFactory.createPanel(panel);

        Label icon = new Label(panel, SWT.NONE);
        icon.setImage(panel.getDisplay().getSystemImage(messageType.getIcon()));

        GridBuilder textGrid = new GridBuilder(texts);
        textGrid.addColumnResizable();
        textGrid.addRowFixed();
        textGrid.placeControl(createMessageArea(message, null, MESSAGE_WIDTH, texts), 0, 0);
        // Index of the last row in use; the message always takes row 0.
        int row = 0;
        // Null or empty details add neither a gap nor a row.
        if (details != null && details.length() > 0) {
            textGrid.addDefaultRowGap();
            row = textGrid.addRowFixed();
            textGrid.placeControl(Labels.createLabel(details, SwtThreads.getResources().getDefaultFont(), MESSAGE_WIDTH, texts), row, 0);
        }
        if (createControlsCallback != null) {
            Composite controls = WidgetFactory.createPanel(texts);
            // The callback fills its panel before the panel is placed below the message and the
            // details.
            createControlsCallback.accept(controls);
            textGrid.addDefaultRowGap();
            row = textGrid.addRowFixed();
            textGrid.placeControl(controls, row, 0);
        }

        GridBuilder grid = new GridBuilder(panel);
        grid.addColumnFixed();
        grid.addDefaultColumnPadding();
        grid.addColumnResizable();
        grid.addRowFixed();
        // The icon keeps its natural size instead of stretching with the row.
        grid.placeControl(icon, 0, 0, false, false, false, false);
        // Column 1 is the padding column, so the texts go into column 2, beside the icon in column
        // 0.
        grid.placeControl(texts, 0, 2);
        return panel;
    }

    protected Control createMessageArea(String text, int[] indents, int widthHint, @NotNull Composite parent) {
        // A null text shows as an empty label.
        return Labels.createLabel(text != null ? text : "", SwtThreads.getResources().getDefaultFont(), widthHint, indents, parent);
    }

    /**
     * The button closes the dialog with the code; a button given no bindings keeps its text as it
     * is.
     */
    protected final Button createButton(String text, int code, @NotNull Enum<?> kind, @NotNull ButtonBar buttonBar, BindingContext bindings) {
        Button button = buttonBar.addButton(new CloseDialogItem(this, text, code), kind);
        if (bindings != null) {
            bindings.add(button);
        }
        return button;
    }

    /**
     * Same as createButton.
     */
    protected final Button addButton(String text, int code, @NotNull Enum<?> kind, @NotNull ButtonBar buttonBar, BindingContext bindings) {
        return createButton(text, code, kind, buttonBar, bindings);
    }

    protected final Button addButton(@NotNull Action action, @NotNull Enum<?> kind, @NotNull ButtonBar buttonBar, BindingContext bindings) {
        // The action, not a result code, decides what this button does.
        Button button = buttonBar.addButton(action, kind);
        if (bindings != null) {
            bindings.add(button);
        }
        return button;
    }
}
