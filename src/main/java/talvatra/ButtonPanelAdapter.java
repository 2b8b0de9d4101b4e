/*
 * Implements the API's button panel on top of a ButtonBar, translating each API button type
 * through the map it is given.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.AbstractDialog;

import java.util.Map;

import org.eclipse.swt.widgets.Button;

class ButtonPanelAdapter
        implements AbstractDialog.ButtonPanel
{
    final Map buttonTypes;
    final ButtonBar buttonGroup;
    final DialogWrapper owner;

    ButtonPanelAdapter(DialogWrapper dialog, Map map, ButtonBar buttonBar)
    {
        owner = dialog;
        buttonTypes = map;
        buttonGroup = buttonBar;
    }

    public Button addButton(AbstractDialog.ButtonAction buttonAction)
    {
        // Example with the map DialogWrapper builds: type 3 yields ButtonType.HELP, while an
        // unmapped type such as 4 yields null and throws IllegalStateException before any button
        // is added.
        ButtonType buttonType = (ButtonType)buttonTypes.get(buttonAction.getType());
        if (buttonType == null)
        {
            throw new IllegalStateException((new StringBuilder()).append("Unsupported button type ").append(buttonAction.getType()).toString());
        } else
        {
            ButtonActionAdapter action = new ButtonActionAdapter(this, buttonAction);
            action.setName(buttonAction.getName());
            return buttonGroup.addButton(action, buttonType);
        }
    }
}
