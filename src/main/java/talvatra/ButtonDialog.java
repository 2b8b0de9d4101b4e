package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * A dialog with content and a primary and a Cancel button. The primary button runs cancel2, which
 * closes the dialog with result code 2; Cancel closes it with -1.
 */
public abstract class ButtonDialog extends ContentDialog {
    private ActionPanel primaryPanel;
    private CloseDialogItem secondaryPanel;

    protected ButtonDialog(int style, @NotNull DialogHost owner) {
        super(style, owner);
        // disposeContent runs whenever the shell is disposed, whatever closed it.
        getDialogShell().addListener(SWT.Dispose, new Listener() {
            public void handleEvent(Event event) {
                disposeContent();
            }
        });
    }

    /**
     * Makes the primary button's action, so its text and state can be set before the dialog opens.
     */
    @NotNull
    protected final ActionPanel initialize() {
        // Created once; getPrimaryPanel and the three setup aliases all return this same action.
        if (primaryPanel == null) {
            primaryPanel = new ActionPanel(this, UiStrings2.getOk());
        }
        return primaryPanel;
    }

    protected final void addDefaultButtons() {
        initialize();
    }

    protected final void configureButtons() {
        initialize();
    }

    protected final void initializeContent() {
        initialize();
    }

    @NotNull
    public final ActionPanel getPrimaryPanel() {
        return initialize();
    }

    /**
     * The Cancel button's action, which closes the dialog with -1.
     */
    @NotNull
    public final CloseDialogItem getSecondaryPanel() {
        // Created once; getCloseButton returns this same item.
        if (secondaryPanel == null) {
            secondaryPanel = new CloseDialogItem(this, UiStrings2.getCancel(), -1);
        }
        return secondaryPanel;
    }

    @NotNull
    public final CloseDialogItem getCloseButton() {
        return getSecondaryPanel();
    }

    protected void addControls(@NotNull ButtonBar buttonBar) {
        BindingContext bindings = BindingContext.create();
        Button primaryButton = buttonBar.addButton(getPrimaryPanel(), ButtonRole.PRIMARY);
        bindings.add(primaryButton);
        bindings.add(buttonBar.addButton(getSecondaryPanel(), ButtonRole.CANCEL));
        bindings.finish();
        // The primary button becomes the default button, so Enter triggers it.
        setDefaultButton(primaryButton);
    }

    /**
     * The image of the dialog's window.
     */
    public void setImage(Image image) {
        getDialogShell().setImage(image);
    }

    /**
     * Runs when the dialog's shell is disposed. Intentionally empty.
     */
    protected void disposeContent() {
    }

    /**
     * Closes with PrimaryChoiceListener.PRIMARY, not with the Cancel code.
     */
    protected void cancel2() {
        close(PrimaryChoiceListener.PRIMARY);
    }
}
