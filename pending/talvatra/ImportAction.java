package talvatra;

public final class ImportAction extends ActionBase {

  private final ServiceContext2 project;
  final ProjectView selection;

  private final ViewContext session;

  public ImportAction(ActionContext3 activationContext, ServiceContext2 project, ViewContext session, ProjectView selection) {
    super(activationContext);
    if (activationContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.project = project;
    this.session = session;
    this.selection = selection;
    activationContext.setAction(this);
  }

  protected void runImport(ActionContext3 activationContext) {
    if (activationContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    DialogHost settings = this.session.getDialogHost();
    // The dialog starts at the toolbar's current directory and item.
    FileOpenHandler toolbar = this.selection.getToolbar();
    ProjectWizard task = new ProjectWizard(
            toolbar.getCurrentDirectory(),
            toolbar.getSelectedItem(),
            this.project,
            this.session.getMainWindow(),
            settings
    );
    task.open(new ImportTask(this, task));
  }

  @Override
  protected void execute(Object event) {
    // The event is expected to be the activation context; any other type raises
    // ClassCastException.
    runImport((ActionContext3) event);
  }
}
