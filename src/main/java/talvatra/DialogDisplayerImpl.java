/*
 * Shows plugin dialogs parented to one DialogHost. Async methods must be called on the SWT thread
 * and report results through handler adapters. Sync methods must be called off that thread and
 * return through DialogHelper or a blocking task. Results reach the API handler differently per
 * dialog kind: error dialogs always report 2, confirmation dialogs report 2 or -1, and general
 * dialogs pass the raw result through.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import com.miratra.openapi.gui.dialog.AbstractDialog;
import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.gui.dialog.IDialogFactory;
import com.miratra.openapi.gui.dialog.IDialogResultHandler;

import java.io.IOException;

public class DialogDisplayerImpl
        implements DialogDisplayer
{
    /**
     * Also handed to CommandErrorHandler by showIoExceptionDialogSync.
     */
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.openapi.dialog");
    final DialogHost parentWindow;

    /**
     * Recovers the host from an API displayer, which must be a DialogDisplayerImpl; checkedCast
     * throws IllegalArgumentException for any other class.
     */
    public static DialogHost getParentWindow(DialogDisplayer dialogDisplayer)
    {
        DialogDisplayerImpl dialogDisplayerImpl = (DialogDisplayerImpl)DepthConverter.checkedCast(dialogDisplayer, DialogDisplayerImpl.class);
        return dialogDisplayerImpl.parentWindow;
    }

    public DialogDisplayerImpl(DialogHost dialogHost)
    {
        parentWindow = dialogHost;
    }

    /**
     * Title and message must be non-null, details is passed through unchecked, and a null result
     * handler is allowed here.
     */
    public void showErrorDialogAsync(String title, String message, String details, IDialogResultHandler resultHandler)
    {
        if (title == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (message == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        SwtThreads.assertSwtThread();
        CheckboxDialog errorDialog = CheckboxDialog.showError(title, message, details, false, parentWindow);
        // A missing handler becomes DialogResultHandler.NO_OP, so the dialog still opens;
        // otherwise the user's handler receives 2 whichever button closed the dialog.
        Object handler = resultHandler == null ? DialogResultHandler.NO_OP : new ErrorDialogResultHandler(this, resultHandler);
        errorDialog.open(((DialogResultHandler) (handler)));
    }

    public void showErrorDialogSync(String title, String message, String details)
    {
        if (title == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (message == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else
        {
            // Asserts the caller is off the SWT thread before handing the message to
            // DialogHelper.showMessageAndWait with the same parent.
            SwtThreads.assertNotSwtThread();
            DialogHelper.showMessageAndWait(title, message, details, false, parentWindow);
            return;
        }
    }

    public void showIoExceptionDialogSync(IOException exception)
    {
        if (exception == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else
        {
            SwtThreads.assertNotSwtThread();
            // The exception is reported through CommandErrorHandler using this class's logger and
            // parent window.
            CommandErrorHandler.handleIOError(exception, parentWindow, LOG);
            return;
        }
    }

    /**
     * Unlike the error variant, the result handler is required here, along with title, message and
     * confirm text.
     */
    public void showConfirmationDialogAsync(String title, String message, String details, String confirmButtonText, boolean confirmIsDefault, IDialogResultHandler resultHandler)
    {
        if (title == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (message == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (confirmButtonText == null)
        {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (resultHandler == null)
        {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        SwtThreads.assertSwtThread();
        ButtonsDialog yesnodialog = new ButtonsDialog(title, message, details, confirmButtonText, confirmIsDefault, null, parentWindow);
        // ConfirmationResultHandler reduces the dialog's result to 2 or -1 before the API handler
        // sees it.
        yesnodialog.open(new ConfirmationResultHandler(this, resultHandler));
    }

    public boolean showConfirmationDialogSync(String title, String message, String details, String confirmButtonText, boolean confirmIsDefault)
    {
        if (title == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (message == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (confirmButtonText == null)
        {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else
        {
            SwtThreads.assertNotSwtThread();
            // DialogHelper's answer is returned directly as the boolean result.
            return DialogHelper.askQuestion(title, message, details, confirmButtonText, confirmIsDefault, parentWindow);
        }
    }

    public void showAsync(AbstractDialog dialog, IDialogResultHandler resultHandler)
    {
        if (dialog == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (resultHandler == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        SwtThreads.assertSwtThread();
        // The wrapper registers itself with the API dialog, and PassThroughResultHandler forwards
        // the raw result unchanged.
        DialogWrapper dialogWrapper = new DialogWrapper(dialog, parentWindow);
        dialogWrapper.open(new PassThroughResultHandler(this, resultHandler));
    }

    public AbstractDialog showSync(IDialogFactory factory)
    {
        if (factory == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else
        {
            SwtThreads.assertNotSwtThread();
            // The wrapper is created in DialogFactoryTask.createHandle and returned by getHandle;
            // a null handle gives null here instead of a dialog.
            DialogFactoryTask dialogFactoryTask = new DialogFactoryTask(this, factory);
            DialogWrapper dialogWrapper = (DialogWrapper)dialogFactoryTask.getHandle();
            return dialogWrapper == null ? null : dialogWrapper.getDialog();
        }
    }
}
