package talvatra;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Panels;

/**
 * Last page of the check-out dialog: a new project, the current project or no project for the
 * working copy, or a plain export with its line endings instead of a working copy.
 */
final class InputPanel extends WizardPage {
    private final ProjectFormPanel choice = new ProjectFormPanel();
    private final boolean createNew;
    private final boolean currentOpen;
    private final TreeFlattener project;
    private Button exportButton;
    private Combo eolCombo;
    private Button forceButton;
    private String targetName;

    public InputPanel(@NotNull PanelBase owner, boolean createNew, boolean currentOpen, @NotNull TreeFlattener project) {
        super(ImportTexts.getProjectLabel(), owner);
        this.createNew = createNew;
        this.currentOpen = currentOpen;
        this.project = project;
    }

    @Override
    public String getTitle() {
        return ImportTexts.getProjectHint();
    }

    @Override
    public Control createControl(Composite composite) {
        final Composite panel = Panels.createPanel(composite);
        // Two columns: the form, export and force checks span both, while the line-endings label
        // and combo share one row.
        panel.setLayout(new GridLayout(2, false));
        final Control form = choice.buildFormOptionalGroup("Add a new project", "Add to current project", "Don't manage as project", currentOpen, panel);
        form.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
        choice.setGroupContext(createNew, project);
        choice.bindTo(getBindings());

        exportButton = new Button(panel, SWT.CHECK);
        exportButton.setText("Export only, without a working copy");
        exportButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
        new Label(panel, SWT.NONE).setText("Line endings:");
        eolCombo = new Combo(panel, SWT.READ_ONLY);
        // Filled in EolStyle.ALL order, so a combo index is also an index into that list;
        // getEolStyle relies on this.
        for (Iterator it = EolStyle.ALL.iterator(); it.hasNext();) {
            eolCombo.add(((EolStyle) it.next()).getDisplayName());
        }
        // The first style is the default.
        eolCombo.select(0);
        forceButton = new Button(panel, SWT.CHECK);
        forceButton.setText("Overwrite existing files");
        forceButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
        return panel;
    }

    @Override
    public Control getFocusControl() {
        final Control control = choice.getNameControl();
        // Falls back to the page's default when the form has no name control.
        return control != null ? control : super.getFocusControl();
    }

    /**
     * The name of the chosen directory is proposed as the project's name.
     */
    public void setTargetName(String name) {
        // Kept so loadState can apply the name again later.
        targetName = name;
        choice.setSelection(name, null);
    }

    public void loadState() {
        // Applies the proposed name again, then commits the form's changes.
        choice.setSelection(targetName, null);
        choice.commitChanges();
    }

    /**
     * Reads the widgets, so createControl must have run first; the same goes for getEolStyle and
     * isForced.
     */
    public boolean isLocal() {
        return exportButton.getSelection();
    }

    public EolStyle getEolStyle() {
        // With no selection the index is -1; max maps it to the first style.
        return (EolStyle) EolStyle.ALL.get(Math.max(0, eolCombo.getSelectionIndex()));
    }

    public boolean isForced() {
        return forceButton.getSelection();
    }

    public boolean isLocalOnly() {
        return choice.isGroupShown();
    }

    public String getMessage() {
        return choice.getName();
    }

    public ProjectSource getResult() {
        return choice.getGroupValue();
    }
}
