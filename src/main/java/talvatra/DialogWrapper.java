/*
 * Hosts a plugin AbstractDialog inside the internal ContentDialog. It registers itself as the
 * dialog's internal handler and takes the title once at construction. It then lets the dialog
 * create its content and fill the button bar, and forwards activation and cancel to it. Validation
 * failures the dialog reports become field errors shown against the owner window.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.AbstractDialog;
import com.miratra.openapi.gui.dialog.DialogValidationFailedException;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class DialogWrapper extends ContentDialog
    implements AbstractDialog.InternalHandler
{
    private final AbstractDialog dialog;

    public DialogWrapper(AbstractDialog dialog, DialogHost dialogHost)
    {
        // super must come first in Java, so the base dialog is built before a null dialog is
        // rejected.
        super(2160, dialogHost);
        if (dialog == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else
        {
            this.dialog = dialog;
            // The dialog reports validation failures back through this handler; see
            // handleInputFailure.
            dialog.internalSetHandler(this);
            setTitle(dialog.getTitle());
            return;
        }
    }

    /**
     * Maps the API's button types to the internal ones and lets the wrapped dialog fill the button bar.
     *
     * @param buttonBar button panel component
     */
    @Override
    protected void addControls(ButtonBar buttonBar)
    {
        if (buttonBar == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // API button types 0 to 3 map to DEFAULT, NORMAL, CANCEL and HELP; any other type makes
        // ButtonPanelAdapter.addButton throw.
        Map buttonTypes = new HashMap();
        buttonTypes.put(0, ButtonType.DEFAULT);
        buttonTypes.put(1, ButtonType.NORMAL);
        buttonTypes.put(2, ButtonType.CANCEL);
        buttonTypes.put(3, ButtonType.HELP);

        Button button = dialog.initButtonPanel(new ButtonPanelAdapter(this, buttonTypes, buttonBar));
        // The dialog returns the button to make default; null leaves setDefaultButton uncalled.
        if (button != null)
        {
            setDefaultButton(button);
        }
    }

    public void handleInputFailure(DialogValidationFailedException dialogValidationFailedException)
    {
        // The validation exception's component, message and details are carried over into
        // InvalidFieldException.
        ErrorReporter.report(new InvalidFieldException(dialogValidationFailedException.getComponent(), dialogValidationFailedException.getMessage(), dialogValidationFailedException.getDetails()), getOwner());
    }

    @Override
    public void close(int result)
    {
        super.close(result);
    }

    @Override
    protected Control createContent(Composite parent)
    {
        if (parent == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Control control = dialog.createComponent(parent);
        if (control == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else
        {
            return control;
        }
    }

    @Override
    public void cancel()
    {
        // Cancel is delegated to the API dialog's close instead of the base cancel.
        dialog.close();
    }

    @Override
    protected void onActivate()
    {
        // Base activation runs first, then the dialog is told it is showing.
        super.onActivate();
        dialog.dialogShowing();
    }

    public AbstractDialog getDialog()
    {
        return dialog;
    }
}
