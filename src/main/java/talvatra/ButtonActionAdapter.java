/*
 * Lets an API dialog button action run as an internal Action, with performAction forwarding
 * straight to the wrapped button action.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.AbstractDialog;

class ButtonActionAdapter extends Action
{
    final AbstractDialog.ButtonAction action;
    final ButtonPanelAdapter owner;

    ButtonActionAdapter(ButtonPanelAdapter panelAdapter, AbstractDialog.ButtonAction buttonAction)
    {
        owner = panelAdapter;
        action = buttonAction;
    }

    @Override
    protected void performAction()
    {
        action.performAction();
    }
}
