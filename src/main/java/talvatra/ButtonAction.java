package talvatra;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * An action with an image and a text that is shown as a push button.
 */
public abstract class ButtonAction extends Action {

    protected ButtonAction(Image image, String text) {
        super(text);
        setImage(image);
    }

    @NotNull
    public final Button createControl(@NotNull Composite parent) {
        // ButtonFactory takes the style from the action and installs the action on the new button.
        return ButtonFactory.create(this, parent);
    }
}
