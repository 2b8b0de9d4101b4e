/*
 * Action, allowed only while a project is selected, that opens an AddWorkingCopyDialog for that
 * project and attaches a SettingsLoadCallback to it. The package-visible fields are what the
 * callback reads after the dialog succeeds: the dispatcher, project store, listener, runner
 * factory, selection and view context. The constructor registers the action with its context.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class SettingsLoadTask extends ActionBase
{
  /**
   * The same one-element array goes to every dialog this action opens.
   */
  private final String[] resultHolder = new String[1];

  final ChangeDispatcher refresher;
  final ProjectStore repositoryAccess;
  final FileEventListener dialogs;
  final RunnerFactory treeModel;
  private final Environment environment;
  final ProjectProvider selection;
  final ViewContext actionContext;

  public SettingsLoadTask( @NotNull ActionSelectionContext context, ChangeDispatcher refresher, ProjectStore repositoryAccess, Environment environment, FileEventListener dialogs, ProjectProvider selection, ViewContext actionContext, RunnerFactory treeModel )
  {
    super( context );

    this.refresher = refresher;
    this.repositoryAccess = repositoryAccess;
    this.dialogs = dialogs;
    this.treeModel = treeModel;
    this.environment = environment;
    this.selection = selection;
    this.actionContext = actionContext;

    context.setAction( this );
  }

  protected boolean isAllowed( @NotNull ActionSelectionContext context )
  {
    if ( !super.isAllowed( context ) )
    {
      return false;
    }

    WorkingCopyProject project = selection.getProject();

    return project != null;
  }

  protected void openDialog( @NotNull ActionSelectionContext context )
  {
    DialogHost shell = actionContext.getDialogHost();

    // isAllowed already required a selected project; checkNotNull asserts it again where the
    // project is used.
    WorkingCopyProject project = Diagnostics.checkNotNull( selection.getProject() );

    SessionRepositoryProvider accessor = actionContext.getRepositoryProvider();

    AppPreferences options = repositoryAccess.getConfigRoot();

    final AddWorkingCopyDialog job = new AddWorkingCopyDialog( project, accessor, options, environment, resultHolder, shell );
    job.setCallback( new SettingsLoadCallback( this, job ) );
  }
}
