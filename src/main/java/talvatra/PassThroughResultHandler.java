/*
 * Forwards a dialog's result value to the API handler unchanged, unlike the error and confirmation
 * adapters, which rewrite it.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.IDialogResultHandler;

class PassThroughResultHandler
        implements DialogResultHandler
{
    final IDialogResultHandler handler;
    final DialogDisplayerImpl owner;

    PassThroughResultHandler(DialogDisplayerImpl displayer, IDialogResultHandler idialogresulthandler)
    {
        owner = displayer;
        handler = idialogresulthandler;
    }

    public void onResult(int i)
    {
        handler.handleDialogResult(i);
    }
}
