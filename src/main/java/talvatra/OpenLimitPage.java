/*
 * Settings page for the limit on how many files are opened or compared at once. It lays out a
 * prefix text field and a suffix label in one row and wraps the field in a BoundedIntField limited
 * to 1 to 100. applySettings and readSettings move the value between that field and a
 * TargetSelection, so createControl must run first, because both use the field it creates.
 */
package talvatra;

import com.miratra.app.gui.GuiFactory;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public final class OpenLimitPage implements SettingsPage {
    private BoundedIntField limitField;

    public String getTitle() {
        return OpenMessages.getOpenTitle();
    }

    @Override
    public Control createControl(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Composite panel = GuiFactory.createPanel(composite);
        SingleLineTextField limitText = SingleLineTextField.createMultiLine(OpenMessages.getLimitPrefixText(), panel);
        // The bounds 1 to 100 match the range that
        // TargetSelection.setMaximumNumberOfFilesToOpenAtOnce clamps to.
        limitField = new BoundedIntField(limitText, 1, 100);
        Label suffixLabel = GuiFactory.createWrappingLabel(OpenMessages.getLimitSuffixText(), panel);
        BindingContext bindings = BindingContext.create();
        limitText.bind(bindings);
        bindings.activate();
        GridBuilder grid = new GridBuilder(panel);
        // Three fixed columns with padding between them: the field goes in column 0, the label in
        // column 4, and column 2 stays empty.
        grid.addColumnFixed();
        grid.addDefaultColumnPadding();
        grid.addColumnFixed();
        grid.addDefaultColumnPadding();
        grid.addColumnFixed();
        grid.addRowFixed();
        grid.placeControl(limitText, 0, 0);
        grid.placeControl(suffixLabel, 0, 4, false, true, false, false);
        if (panel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return panel;
    }

    public void applySettings(TargetSelection selection) {
        limitField.setValue(selection.getMaximumNumberOfFilesToOpenAtOnce());
    }

    public void readSettings(TargetSelection selection) throws InvalidFieldException {
        // If getValue throws InvalidFieldException, the setter is never reached and the selection
        // keeps its old value.
        selection.setMaximumNumberOfFilesToOpenAtOnce(limitField.getValue());
    }
}
