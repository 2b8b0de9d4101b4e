/*
 * A merge dialog base with two left-side buttons and a Cancel item on the right. Each button is an
 * OptionToggle that writes a fixed boolean into replaceEnabled and then calls the owner's cancel2.
 * The merge-label button writes false and is the default button. The preview-label button writes
 * true and is wrapped by ToggleFactory with the view model. Both buttons follow validation through
 * onValidated. Subclasses must override createControl, because createContent delegates to it.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractMergeDialog extends ExtendedDialog {
    private final Command2 replaceToggle;
    private final Command2 mergeToggle;
    boolean replaceEnabled;

    protected AbstractMergeDialog(final String headline, final String message, final ViewContext viewContext, final Image image, final DialogHost dialogHost) {
        super(2160, headline, message, image, dialogHost);
        this.replaceToggle = this.updateMessage(MergeTexts.getMergeLabel(), false);
        if (viewContext == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (dialogHost == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        // The preview button needs the view model, so this line runs only after the viewContext
        // null check above has passed.
        this.mergeToggle = ToggleFactory.create(this.updateMessage(MergeTexts.getPreviewLabel(), true), viewContext.getViewModel());
    }

    protected Control createControl(@NotNull Composite composite) {
        // The base version always throws, so any subclass reached through createContent must
        // supply its own.
        throw new UnsupportedOperationException(getClass().getName() + " builds its content in createContent");
    }

    @Override
    protected Control createContent(@NotNull final Composite composite) {
        return this.createControl(composite);
    }

    @Override
    protected void addControls(final ButtonBar settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final Button addButton = settings.addButton(this.replaceToggle, Placement.LEFT);
        settings.addButton(this.mergeToggle, Placement.LEFT);
        settings.addItem(new CloseDialogItem(this, UiStrings2.getCancel(), -1), Placement.RIGHT);
        // The merge button, which stores false into replaceEnabled, becomes the default button.
        this.setDefaultButton(addButton);
    }

    @Override
    protected void onValidated(final boolean valid) {
        // Both buttons are usable only while validation passes.
        this.replaceToggle.setEnabled(valid);
        this.mergeToggle.setEnabled(valid);
    }

    public final boolean isReplaceEnabled() {
        // Stays false until one of the toggle buttons executes; after that it holds whatever that
        // button stored.
        return this.replaceEnabled;
    }

    private Command2 updateMessage(final String s, final boolean b) {
        return new OptionToggle(this, s, b);
    }
}
