/*
 * A dialog page for editing an ExternalToolDefinition that may serve the Open command. It holds a
 * menu name, an accelerator, a file pattern, a choice of files, directories or both, and a command
 * with variable parameters. applyValue copies a definition into the fields; setValue reads them
 * back, validates the parameters and passes the result to the sink only when validation succeeds.
 * createContent must run before either, because it creates every field they use. The constructor
 * requires the supported set to contain the file path, file URI and encoding variables, the three
 * that the Open case allows.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class OpenCommandPage extends ValueDialog implements DialogListener2 {
    /**
     * Insertion-ordered variables that are offered in the table and allowed when the tool is not
     * used for Open.
     */
    private final LinkedHashSet supportedVariables;
    private SingleLineTextField menuItemName;
    AcceleratorField accelerator;
    private ComboBoxField handles;
    private SingleLineTextField command;
    private CheckBoxField canBeUsedByOpen;
    private ExternalToolEditor variableTable;

    /**
     * host is checked only after super has received it; supportedVariables must not be null, since
     * contains is called on it.
     */
    public OpenCommandPage(String title, String name, LinkedHashSet supportedVariables, DialogHost host) {
        super(title, "Define the file pattern (e.g. *.png,\u00a0*.jpg) and select the command which should be used when invoking Open on a file.", name, host);
        if (host == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            Diagnostics.check(supportedVariables.contains(ExternalToolDefinition.FILE_PATH));
            Diagnostics.check(supportedVariables.contains(ExternalToolDefinition.FILE_URI));
            Diagnostics.check(supportedVariables.contains(ExternalToolDefinition.ENCODING));
            this.supportedVariables = supportedVariables;
        }
    }

    /**
     * Only the menu item name is checked, so edits to other bound editors always pass; a null name
     * value raises DialogException with the name prompt.
     */
    public void validate(AbstractEditor editor) throws DialogException {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            if (editor == this.menuItemName) {
                if (this.menuItemName.getValue() == null) {
                    throw new DialogException(ToolsTexts.getNamePrompt());
                }
            }
        }
    }

    protected void applyOptions(ExternalToolDefinition definition) {
        if (definition == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The field stored in command receives the file pattern, and collectValue reads the
            // pattern back from that same field.
            this.menuItemName.setText(definition.getName());
            this.accelerator.setKeyStroke(definition.getKeyStroke());
            this.canBeUsedByOpen.setSelected(definition.isUseForOpen());
            this.command.setText(definition.getFilePattern());
            // handles holds Boolean.TRUE for files, FALSE for directories and null for both, as
            // added in createContent.
            this.handles.setValue(definition.getForFilesNotDirectories());
            this.variableTable.load(definition.getFileStarter());
        }
    }

    @Override
    protected void buildContent() {
        this.menuItemName.focus();
    }

    /**
     * A null definition starts a new one. For Open use, the parameters must include the file path
     * or file URI variable and may use only those two plus encoding; otherwise any variable in
     * supportedVariables is allowed. On failure an error is shown under the page title and the
     * method returns without calling sink.
     */
    protected void collectValue(ExternalToolDefinition definition, ObjectSink sink) {
        if (definition == null) {
            definition = new ExternalToolDefinition();
        }

        boolean useForOpen = this.canBeUsedByOpen.isSelected();

        try {
            List list;
            if (useForOpen) {
                list = Arrays.asList(new ResourceEntry[]{ExternalToolDefinition.FILE_PATH, ExternalToolDefinition.FILE_URI});
                List parameters = this.variableTable.getParameterList();
                this.variableTable.checkOneRequired(list, parameters);
                HashSet set = new HashSet();
                set.add(ExternalToolDefinition.FILE_PATH);
                set.add(ExternalToolDefinition.FILE_URI);
                set.add(ExternalToolDefinition.ENCODING);
                this.validateVariables(parameters, set);
            } else {
                list = this.variableTable.getParameterList();
                this.validateVariables(list, this.supportedVariables);
            }

            definition.setName(this.menuItemName.getText());
            definition.setKeyStroke(this.accelerator.getKeyStroke());
            String s = this.command.getText();
            // An empty pattern is stored as "*", the same value the field starts with; for
            // example, "" becomes "*" and "*.png" stays as it is.
            definition.setFilePattern(s.length() > 0 ? s : "*");
            // The cast yields null when Both is selected, which is how a definition records both
            // files and directories.
            definition.setForFilesNotDirectories((Boolean) this.handles.getValue());
            definition.setUseForOpen(useForOpen);
            this.variableTable.saveChecked(definition.getFileStarter());
        } catch (ValidationException e) {
            ErrorReporter.showError(e, this.getTitle());
            return;
        }

        sink.accept(definition);
    }

    @Override
    protected Control createContent(Composite composite) {
        // Every field is created before addControls and the bindings below use it, so the order of
        // these steps matters.
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            Composite panel = com.miratra.app.gui.WidgetFactory.createPanel(composite);
            this.menuItemName = SingleLineTextField.createSingleLine("Menu Item Name", panel);
            this.accelerator = new AcceleratorField("Accelerator", panel);
            Button button = ButtonFactory.createButton(new ClearAction(this, "Clear"), panel);
            this.canBeUsedByOpen = new CheckBoxField("Can be used by the Open command", panel);
            this.command = SingleLineTextField.createSingleLine(ToolsTexts.getPatternLabel(), panel);
            this.command.setText("*");
            this.handles = ComboBoxField.create("Handles", panel);
            this.handles.addItem("Files", Boolean.TRUE);
            this.handles.addItem("Directories", Boolean.FALSE);
            // null stands for both files and directories, matching the value
            // setForFilesNotDirectories receives.
            this.handles.addItem("Both", null);
            this.variableTable = new ExternalToolEditor(Collections.emptySet(), ExternalToolTexts.getCommandLabel(), this.getDialogHost(), panel);
            this.variableTable.setValues(null, ExternalToolDefinition.FILE_PATH.getDisplayName());
            this.variableTable.populateVariables(composite.getShell(), this.supportedVariables);
            // Binds this page as the name field's listener so validate sees its edits, then lets
            // the table bind its own listeners.
            this.addControls(this.getFormContext());
            BindingContext bindings = BindingContext.create();
            this.menuItemName.bind(bindings);
            this.accelerator.bind(bindings);
            bindings.addControl(button);
            this.canBeUsedByOpen.bind(bindings);
            this.command.bind(bindings);
            this.handles.bind(bindings);
            this.variableTable.applyLayout(bindings);
            bindings.finish();
            // Five columns: fixed at 0 and 4, resizable at 2, and padding at 1 and 3. Eight fixed
            // rows sit at even indices 0 to 14, with gaps or padding at the odd ones, so every
            // placement below uses an even row.
            GridBuilder grid = new GridBuilder(panel);
            grid.addColumnFixed();
            grid.addDefaultColumnPadding();
            grid.addColumnResizable();
            grid.addDefaultColumnPadding();
            grid.addColumnFixed();
            grid.addRowFixed();
            grid.addDefaultRowGap();
            grid.addRowFixed();
            grid.addDefaultRowGap();
            grid.addRowFixed();
            grid.addDefaultRowGap();
            grid.addRowFixed();
            grid.addDefaultRowGap();
            grid.addRowFixed();
            grid.addDefaultRowPadding();
            grid.addRowFixed();
            grid.addDefaultRowPadding();
            grid.addRowFixed();
            grid.addDefaultRowGap();
            grid.addRowFixed();
            // Placed at row 0, column 0 with spans 1 and 3, so it reaches across the resizable
            // column 2; column 4 holds the Clear and browse buttons.
            grid.placeControl(this.menuItemName, 0, 0, 1, 3);
            grid.placeControl(this.accelerator, 2, 0);
            grid.placeControl(button, 2, 4);
            grid.placeControl(this.canBeUsedByOpen.getControl(), 4, 2, 1, 3, true, true, true, false);
            grid.placeControl(this.command, 6, 0, 1, 3);
            // The wildcard hint sits in row 8, under the pattern field in row 6, starting in
            // column 2.
            grid.placeControl(com.miratra.app.gui.Labels.createLabel(ToolsTexts.getWildcardHint(), com.miratra.app.gui.SwtThreads.getResources().getFont(), 400, panel), 8, 2, 1, 3);
            grid.placeControl(this.handles, 10, 0, 1, 3);
            grid.placeControl(this.variableTable.getCommandField().getTextControl(), 12, 0);
            grid.placeControl(this.variableTable.getCommandField().getBrowseButton(), 12, 4);
            grid.placeControl(this.variableTable.getVariablesField().getEditor(), 14, 0);
            grid.placeControl(this.variableTable.getVariablesField().getBrowseButton(), 14, 4);
            return panel;
        }
    }

    // Rejects parameters that refer to variables outside the given set.
    private void validateVariables(List list, Set set) throws ValidationException {
        // The allowed values are removed from the parameter list, and any leftover is unsupported;
        // only the first leftover is named, wrapped by VariableExpander, followed by the list
        // gathered by the second collectValues call.
        HashSet allowed = new HashSet(set.size());
        ResourceEntry.collectValues(set, false, allowed);
        list.removeAll(allowed);
        if (!list.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append("Parameters contain unsupported variable ");
            builder.append(VariableExpander.wrapVariable((String) list.get(0)));
            builder.append('.');
            List supported = new ArrayList();
            ResourceEntry.collectValues(set, true, supported);
            StringBuilder supportedBuilder = new StringBuilder();
            supportedBuilder.append("Following ");
            // Grammar follows the count: one supported entry gives "variable is", and two or more
            // give "variables are".
            if (supported.size() > 1) {
                supportedBuilder.append("variables are");
            } else {
                supportedBuilder.append("variable is");
            }

            supportedBuilder.append(" supported: ");
            TextUtil.appendCollection(supported, supportedBuilder);
            supportedBuilder.append('.');
            // The exception points at the variables text control, so the reported error refers to
            // that field.
            throw new ValidationException(this.variableTable.getVariablesField().getTextControl(), builder.toString(), supportedBuilder.toString());
        }
    }

    private void addControls(BindingRegistry registry) {
        registry.bind(this.menuItemName, this);
        this.variableTable.bindListeners(registry);
    }

    @Override
    protected void setValue(Object o, ObjectSink sink) {
        this.collectValue((ExternalToolDefinition) o, sink);
    }

    @Override
    protected void applyValue(Object o) {
        this.applyOptions((ExternalToolDefinition) o);
    }
}
