/*
 * Maps a confirmation dialog's result for the API handler: 2 is passed on unchanged and every
 * other value, for example 0, becomes -1.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.IDialogResultHandler;

class ConfirmationResultHandler
        implements DialogResultHandler
{
    final IDialogResultHandler handler;
    final DialogDisplayerImpl owner;

    ConfirmationResultHandler(DialogDisplayerImpl displayer, final IDialogResultHandler handler)
    {
        this.owner = displayer;
        this.handler = handler;
    }

    public void onResult(int i)
    {
        handler.handleDialogResult(i != 2 ? -1 : 2);
    }
}
