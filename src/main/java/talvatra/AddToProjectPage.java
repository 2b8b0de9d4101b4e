/*
 * Wizard page where the user chooses how the imported directory is managed: as a new project,
 * added to the current project, or not managed as a project. The form panel it owns holds all of
 * this state. ProjectWizard fills in the project name through setSelectedName once a directory is
 * picked, and calls reset when its shell is set up. When the wizard finishes, it reads
 * getSelectedName, isCurrentProject and getSelectedProject.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class AddToProjectPage extends WizardPage {
    private final ProjectFormPanel choice = new ProjectFormPanel();
    private final boolean createNew;
    private final TreeFlattener project;

    public AddToProjectPage(boolean createNew, TreeFlattener project, ProjectWizard y) {
        super(ImportTexts.getProjectLabel(), y);
        if (project == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (y == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }

        this.createNew = createNew;
        this.project = project;
    }

    @Override
    public String getTitle() {
        return ImportTexts.getProjectHint();
    }

    @Override
    public Control createControl(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The three labels are the choices the group offers; the group context set next receives
        // the createNew flag and the TreeFlattener passed to the constructor.
        Control control = choice.buildFormOptionalGroup("Add a new project", "Add to current project", "Don't manage as project", true, composite);
        choice.setGroupContext(createNew, project);

        choice.bindTo(getBindings());

        BindingContext lt1 = BindingContext.create();
        choice.addListener(lt1);
        lt1.apply();
        if (control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return control;
    }

    @Override
    public Control getFocusControl() {
        // Focus goes to the name field when the panel has one, and otherwise to whatever the base
        // page picks.
        Control control = choice.getNameControl();
        if (control != null) {
            return control;
        } else {
            return super.getFocusControl();
        }
    }

    public String getSelectedName() {
        return choice.getName();
    }

    public void setSelectedName(String s) {
        // Called from ProjectWizard.setTargetFile with the chosen directory's name, so a directory
        // named app pre-fills app as the project name.
        choice.setSelection(s, null);
    }

    public boolean isCurrentProject() {
        // ProjectWizard.onFinish stores this as its addToCurrent flag, which decides between
        // opening in the current project and creating a new one.
        return choice.isGroupShown();
    }

    public ProjectGroup getSelectedProject() {
        return choice.getGroupValue();
    }

    public void reset() {
        choice.commitChanges();
    }
}
