/*
 * Opens the project import wizard and, once the user confirms, lets the wizard run against this
 * action's project view.
 */
package talvatra;

public final class ImportAction extends ActionBase {

  private final ServiceContext2 project;
  final ProjectView selection;

  private final ViewContext session;

  public ImportAction(ActionSelectionContext activationContext, ServiceContext2 project, ViewContext session, ProjectView selection) {
    // Only activationContext is checked; project, session and selection are stored as given and
    // dereferenced later in runImport.
    super(activationContext);
    if (activationContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.project = project;
    this.session = session;
    this.selection = selection;
    activationContext.setAction(this);
  }

  protected void runImport(ActionSelectionContext activationContext) {
    if (activationContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    DialogHost settings = this.session.getDialogHost();
    // The dialog starts from whether the current project is listed, and from the toolbar's item.
    FileOpenHandler toolbar = this.selection.getToolbar();
    ProjectWizard task = new ProjectWizard(
            toolbar.isCurrentFileOpen(),
            toolbar.getSelectedItem(),
            this.project,
            this.session.getSettings(),
            settings
    );
    // The wizard is opened with an ImportTask, which calls execute on it with the project view
    // when the primary choice is made.
    task.open(new ImportTask(this, task));
  }

  @Override
  protected void execute(Object event) {
    // The event has to be an ActionSelectionContext; any other type fails the cast.
    runImport((ActionSelectionContext) event);
  }
}
