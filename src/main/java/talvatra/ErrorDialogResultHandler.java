/*
 * Notifies an API result handler after an error dialog closes, always passing 2 whatever result
 * value the dialog itself produced.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.IDialogResultHandler;

class ErrorDialogResultHandler
        implements DialogResultHandler
{
    final IDialogResultHandler handler;
    final DialogDisplayerImpl owner;

    ErrorDialogResultHandler(DialogDisplayerImpl displayer, IDialogResultHandler idialogresulthandler)
    {
        owner = displayer;
        handler = idialogresulthandler;
    }

    public void onResult(int i)
    {
        handler.handleDialogResult(2);
    }
}
