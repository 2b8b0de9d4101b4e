/*
 * Builds an API dialog from a factory and wraps it for display, producing the handle that
 * DialogDisplayerImpl.showSync obtains through getHandle.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.AbstractDialog;
import com.miratra.openapi.gui.dialog.IDialogFactory;

class DialogFactoryTask extends BlockingResultTask
{
    final IDialogFactory factory;
    final DialogDisplayerImpl owner;

    DialogFactoryTask(DialogDisplayerImpl displayer, final IDialogFactory dialogFactory)
    {
        owner = displayer;
        factory = dialogFactory;
    }

    @Override
    protected DialogWrapper createHandle()
    {
        // The factory must return a dialog, because DialogWrapper's constructor throws
        // IllegalArgumentException for null.
        AbstractDialog dialog = factory.createDialog();
        DialogWrapper dialogWrapper = new DialogWrapper(dialog, owner.parentWindow);
        if (dialogWrapper == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else
        {
            return dialogWrapper;
        }
    }
}
