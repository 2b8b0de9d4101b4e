package talvatra;

import com.miratra.openapi.gui.dialog.AbstractDialog;

import java.util.Map;

import org.eclipse.swt.widgets.Button;

/**
 * Lets the wrapped dialog add buttons by API type code, translated to internal button types.
 */
class ButtonPanelAdapter
        implements AbstractDialog.ButtonPanel
{
    final Map buttonTypes;
    final ButtonBar buttonGroup;
    final DialogWrapper owner;

    ButtonPanelAdapter(DialogWrapper owner1, Map map, ButtonBar buttonGroup1)
    {
        owner = owner1;
        buttonTypes = map;
        buttonGroup = buttonGroup1;
    }

    public Button addButton(AbstractDialog.ButtonAction buttonaction)
    {
        ButtonType buttontype = (ButtonType)buttonTypes.get(buttonaction.getType());
        // An API type code missing from the map is rejected with IllegalStateException instead of
        // adding a button.
        if (buttontype == null)
        {
            throw new IllegalStateException((new StringBuilder()).append("Unsupported button type ").append(buttonaction.getType()).toString());
        } else
        {
            ButtonActionAdapter action = new ButtonActionAdapter(this, buttonaction);
            action.setName(buttonaction.getName());
            return buttonGroup.addButton(action, buttontype);
        }
    }
}
