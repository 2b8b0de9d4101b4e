package talvatra;

import com.miratra.app.gui.SwtThreads;
import com.miratra.openapi.gui.dialog.AbstractDialog;
import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.gui.dialog.IDialogFactory;
import com.miratra.openapi.gui.dialog.IDialogResultHandler;

import java.io.IOException;

/**
 * Shows error, confirmation and custom dialogs for plugins; async methods must be called on the
 * SWT thread, sync ones never on it.
 */
public class DialogDisplayerImpl
        implements DialogDisplayer
{
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.openapi.dialog");
    final DialogHost parentWindow;

    /**
     * Recovers the parent window from a displayer created here; passing another implementation
     * throws IllegalArgumentException.
     */
    public static DialogHost getParentWindow(DialogDisplayer dialogdisplayer)
    {
        DialogDisplayerImpl dialogdisplayerimpl = (DialogDisplayerImpl)DepthConverter.checkedCast(dialogdisplayer, DialogDisplayerImpl.class);
        return dialogdisplayerimpl.parentWindow;
    }

    public DialogDisplayerImpl(DialogHost dialogHost1)
    {
        parentWindow = dialogHost1;
    }

    public void showErrorDialogAsync(String s, String s1, String s2, IDialogResultHandler idialogresulthandler)
    {
        if (s == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (s1 == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        SwtThreads.assertSwtThread();
        CheckboxDialog errorDialog = CheckboxDialog.showError(s, s1, s2, false, parentWindow);
        // A null result handler is allowed here and replaced by a no-op.
        Object obj = idialogresulthandler == null ? DialogResultHandler.NO_OP : new ErrorDialogResultHandler(this, idialogresulthandler);
        errorDialog.open(((DialogResultHandler) (obj)));
    }

    public void showErrorDialogSync(String s, String s1, String s2)
    {
        if (s == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (s1 == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else
        {
            // Sync calls block until answered, so they must not run on the SWT thread, which the
            // dialog itself needs.
            SwtThreads.assertNotSwtThread();
            DialogHelper.showMessageLater(s, s1, s2, false, parentWindow);
            return;
        }
    }

    public void showIoExceptionDialogSync(IOException ioexception)
    {
        if (ioexception == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else
        {
            SwtThreads.assertNotSwtThread();
            CommandErrorHandler.handleIOError(ioexception, parentWindow, LOG);
            return;
        }
    }

    public void showConfirmationDialogAsync(String s, String s1, String s2, String s3, boolean flag, IDialogResultHandler idialogresulthandler)
    {
        if (s == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (s1 == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (s3 == null)
        {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (idialogresulthandler == null)
        {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        // Unlike the error dialog, a result handler is required here.
        SwtThreads.assertSwtThread();
        ButtonsDialog yesnodialog = new ButtonsDialog(s, s1, s2, s3, flag, null, parentWindow);
        yesnodialog.open(new ConfirmationResultHandler(this, idialogresulthandler));
    }

    public boolean showConfirmationDialogSync(String s, String s1, String s2, String s3, boolean flag)
    {
        if (s == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (s1 == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (s3 == null)
        {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else
        {
            SwtThreads.assertNotSwtThread();
            return DialogHelper.askQuestion(s, s1, s2, s3, flag, parentWindow);
        }
    }

    public void showAsync(AbstractDialog abstractdialog, IDialogResultHandler idialogresulthandler)
    {
        if (abstractdialog == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (idialogresulthandler == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        SwtThreads.assertSwtThread();
        DialogWrapper dialogwrapper = new DialogWrapper(abstractdialog, parentWindow);
        dialogwrapper.open(new PassThroughResultHandler(this, idialogresulthandler));
    }

    public AbstractDialog showSync(IDialogFactory idialogfactory)
    {
        if (idialogfactory == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else
        {
            // The factory is run through a blocking task, so this waits until the dialog finishes;
            // null comes back when no dialog was produced.
            SwtThreads.assertNotSwtThread();
            DialogFactoryTask dialogfactorytask = new DialogFactoryTask(this, idialogfactory);
            DialogWrapper dialogwrapper = (DialogWrapper)dialogfactorytask.getHandle();
            return dialogwrapper == null ? null : dialogwrapper.getDialog();
        }
    }
}
