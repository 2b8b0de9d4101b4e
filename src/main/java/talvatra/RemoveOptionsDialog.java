/*
 * Confirmation dialog for removing working-copy paths, with three check boxes: unversion and
 * delete, unversion only, and force. Its message and title depend on the path count and on whether
 * only directories are selected. createContent builds and lays out the controls. cancel2 copies
 * the states of the first and force check boxes into fields, and the getters return those fields.
 */
package talvatra;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.Panels;
import com.miratra.app.gui.SwtThreads;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class RemoveOptionsDialog extends ButtonDialog {
    private final String message;
    private CheckBoxField2 firstOption;
    private CheckBoxField secondOption;
    private boolean firstOptionSelected;
    private boolean secondOptionSelected;

    public RemoveOptionsDialog(int count, boolean onlyDirectories, DialogHost dialogHost) {
        super(268437600, dialogHost);
        if (dialogHost == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // Computed once from the count and the directory flag; createContent shows this message in
        // a label at the top of the panel.
        message = RemoveTexts.getConfirmMessage(count, onlyDirectories);
        initialize();
        setTitle(RemoveTexts.getActionLabel(count, onlyDirectories));
        getPrimaryPanel().setText(RemoveTexts.getMenuLabel());
    }

    @Override
    protected Control createContent(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Composite content = Panels.createPanel(composite);
        // Both CheckBoxField2 options are created on this one ValueHolder, so they share a single
        // bound model.
        ValueHolder bindModel = new ValueHolder();
        firstOption = new CheckBoxField2(RemoveTexts.getUnversionAndDeleteLabel(), bindModel, content);
        CheckBoxField2 hintField = new CheckBoxField2(RemoveTexts.getUnversionOnlyLabel(), bindModel, content);
        secondOption = new CheckBoxField(RemoveTexts.getForceLabel(), content);
        // All three fields are bound to the same context, and finish is called only after every
        // bind.
        BindingContext bindingContext = BindingContext.create();
        firstOption.bind(bindingContext);
        hintField.bind(bindingContext);
        secondOption.bind(bindingContext);
        bindingContext.finish();
        // The layout has one resizable column and seven rows. Content sits in rows 0, 2, 4 and 6,
        // default padding fills rows 1 and 5, and a default gap fills row 3 between the two
        // shared-model options.
        GridBuilder gridBuilderForPanel = new GridBuilder(content);
        gridBuilderForPanel.addColumnResizable();
        gridBuilderForPanel.addRowFixed();
        gridBuilderForPanel.addDefaultRowPadding();
        gridBuilderForPanel.addRowFixed();
        gridBuilderForPanel.addDefaultRowGap();
        gridBuilderForPanel.addRowFixed();
        gridBuilderForPanel.addDefaultRowPadding();
        gridBuilderForPanel.addRowFixed();
        gridBuilderForPanel.placeControl(Labels.createLabel(message, SwtThreads.getResources().getDefaultFont(), content), 0, 0);
        gridBuilderForPanel.placeControl(firstOption.getControl(), 2, 0, 1, 1, true, true, true, false);
        gridBuilderForPanel.placeControl(hintField.getControl(), 4, 0, 1, 1, true, true, true, false);
        gridBuilderForPanel.placeControl(secondOption.getControl(), 6, 0, 1, 1, true, true, true, false);
        if (content == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return content;
    }

    @Override
    protected void cancel2() {
        // The getters read these copies rather than the controls, so both return false until
        // cancel2 has run.
        firstOptionSelected = firstOption.isChecked();
        secondOptionSelected = secondOption.isChecked();
        super.cancel2();
    }

    public boolean isDeleteFilesSelected() {
        return firstOptionSelected;
    }


    /**
     * Holds the state of the force check box as copied by cancel2.
     */
    public boolean isSecondOptionSelected() {
        return secondOptionSelected;
    }
}
