/*
 * Adapts one shell command run to the many provider interfaces the command framework asks for;
 * ConnectionHandler.execute builds a new one per command. It holds the project's repository roots,
 * settings and workspace context, and derives project services, a runnable manager and a
 * DelegatingShellProvider from them at construction. Several methods are aliases that delegate to
 * a sibling, such as getSession calling getRepositoryContext. Dialogs go through the shell
 * provider, whose canClose notifies the completion listener, and view commands are passed to the
 * SWT thread, where the provider is bound to the status view.
 */
package talvatra;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

import com.miratra.app.gui.SwtThreads;

public final class CommandSession implements CommandInvoker, LayoutProvider, LogWriterSource, SelectionSource,
        SessionContextProvider, ProviderHolder, RunnableListener, Logger4
{
  /**
   * The path resolver.
   */
  private final SvnPathResolver pathResolver;

  /**
   * The repository roots of the working copies.
   */
  private final Map roots;

  /**
   * The project settings.
   */
  final ProjectSettings projectSettings;

  /**
   * The workspace context.
   */
  final WorkspaceContext context;

  /**
   * The runnable manager.
   */
  private final RunnableManager runnableManager;

  /**
   * The application services
   */
  private final ProjectServices services;

  /**
   * The shell provider.
   */
  final DelegatingShellProvider shellProvider;

  /**
   * Taken from the context at construction and used only when building a commit session.
   */
  private final DatedLicense session;

  /**
   * The task executor used to run background tasks.
   */
  private final TaskExecutor executor;

  /**
   * Creates a new CommandSession.
   *
   * @param pathResolver the path resolver
   * @param roots        the repositories
   * @param projectSettings the project settings
   * @param completionListener the shell provider's listener
   * @param context      the context
   */
  public CommandSession(SvnPathResolver pathResolver,
                        Map roots,
                        ProjectSettings projectSettings,
                        CompletionListener completionListener,
                        WorkspaceContext context)
  {
    this.pathResolver = pathResolver;
    this.roots = roots;
    this.projectSettings = projectSettings;
    this.context = context;

    this.session = context.getLicense();
    // Wraps the completion listener so any dialog shown through this session's host reports
    // completion when it may close.
    this.shellProvider = new DelegatingShellProvider(completionListener);
    // Must follow the shellProvider assignment, because the immediate task runner is built around
    // that provider.
    this.runnableManager = RunnableManager.create(this, new ImmediateTaskRunner(shellProvider));
    this.services = context.createServices(projectSettings);

    executor = context.getTaskExecutor();
  }

  /**
   * Scans the repository roots of the project's working copies and returns the first non-null one
   * that is an ancestor of the URL, or null if none is; with several matches, HashMap iteration
   * order decides which is returned.
   */
  public RepositoryUrl findParent(RepositoryUrl rootUrl)
  {
    for (Object o : roots.values())
    {
      RepositoryUrl root = (RepositoryUrl) o;
      if (root != null && root.isAncestorOf(rootUrl))
      {
        return root;
      }
    }
    return null;
  }

  public LayoutRegistry getTagBranchLayouts()
  {
    return context.getLayoutRegistry();
  }

  public LayoutPaths lookupNode(RepositoryUrl url)
  {
    // A null layout gives null instead of a matcher.
    TagBranchLayout layout = context.getLayoutRegistry().findLayout(url, true);
    return layout != null ? layout.getMatcher() : null;
  }

  /**
   * This and the next two getters always return null: a shell session has no selection, current
   * revision or URL.
   */
  public ProjectWorkingCopies getSelection() {
    return null;
  }

  public UrlRevision getCurrentRevision() {
    return null;
  }

  public RepositoryUrl getUrl() {
    return null;
  }

  public RepositoryUrlFormatter getUrlFormatter() {
    // Builds a new label provider over the layout registry on every call.
    return new LayoutLabelProvider(getTagBranchLayouts());
  }

  public LogLineSink getMessageWriter() {
    return asWriter();
  }

  /**
   * Return a logger that logs plain lines to the shell.
   *
   * @return the logger
   */
  @NotNull
  public LogLineSink asWriter()
  {
    return new PlainLogWriter();
  }

  /**
   * Marks the tray indicator active while a runnable runs; afterRun clears it again.
   */
  public void beforeRun(Runnable nested)
  {
    context.getTrayIndicator().setActive(true);
  }

  public void afterRun(Runnable nested)
  {
    context.getTrayIndicator().setActive(false);
  }

  /**
   * Does nothing; the executor comes from the context and is not shut down here.
   */
  public void shutdown()
  {
  }

  public void execute(Runnable task)
  {
    // Runs the task on the context's executor, not on the calling thread.
    executor.execute(task);
  }

  @NotNull
  public SessionRepositoryProvider getRepositoryProvider()
  {
    // Creates a new repository session on every call from the project settings, the context and
    // this session's shell provider; getRepositoryContext does the same.
    return StatusView.createSession(projectSettings, null, context, shellProvider);
  }

  public SvnSessionContext getRepositoryContext()
  {
    return StatusView.createSession(projectSettings, null, context, shellProvider);
  }

  public SvnSessionContext getSession()
  {
    return getRepositoryContext();
  }

  public SessionRepositoryProvider getProvider()
  {
    return getRepositoryProvider();
  }

  /**
   * Executes a selection command.
   *
   * @param commandFactory the command factory
   * @param configuration  the configuration
   */
  public void execute(CommandFactory commandFactory, ViewSpec configuration)
  {
    // The runnable binds the shell provider to the status view and runs the command there; handing
    // it to SwtThreads makes that view work happen on the SWT thread.
    final StatusViewCommandRunnable runnable = new StatusViewCommandRunnable(this, commandFactory, configuration);
    SwtThreads.runInSwtThread(runnable);
  }

  public void runCommand(CommandFactory commandFactory, ViewSpec configuration)
  {
    execute(commandFactory, configuration);
  }

  public ApplicationServices getApplicationServices()
  {
    // One ProjectServices object is returned through several interfaces: application services,
    // mode source, log host, project services and client.
    return services;
  }

  public ModeSourceHolder getModeSource()
  {
    return services;
  }

  public UpdateOptions2 getUpdateOptions()
  {
    // The anonymous options read mode source and settings from services at call time instead of
    // copying them.
    return new UpdateOptions2() {
      public ModeSource getModeSource() {
        return services.getModeSource();
      }

      public StatusOptions getSettings() {
        return services.getOptions();
      }
    };
  }

  public UpdateOptions2 getOptions()
  {
    return getUpdateOptions();
  }

  public RunnableContext getRunnableContext()
  {
    // One runnable manager serves as runnable context, request handler and task queue.
    return runnableManager;
  }

  public LogHost getLogHost()
  {
    return services;
  }

  public ProjectServices getProjectServices()
  {
    return services;
  }

  public DialogBuilderFactory getDialogBuilderFactory()
  {
    // Creates a new factory on every call, backed by the context's task executor.
    return ViewWrapper.createFactory(executor);
  }

  public DialogBuilderFactory getDialogFactory()
  {
    return getDialogBuilderFactory();
  }

  public RequestHandler getRequestHandler()
  {
    return runnableManager;
  }

  public RunnableManager getTaskQueue()
  {
    return runnableManager;
  }

  public StatusResolver getStatusResolver() {
    // One resolver backs both this getter and getPathMapper.
    return pathResolver;
  }

  public StatusResolver getPathMapper() {
    return pathResolver;
  }

  /**
   * The log settings of a command's log window, for the given provider.
   */
  public ServiceContext3 createLogSettings(ProviderHolder provider)
  {
    // Builds a service context around the delegating shell provider, then creates a task for the
    // given provider from it.
    return context.createServiceContext(getDialogHost()).createTask(provider);
  }

  public ServiceContext3 resolve(ProviderHolder provider)
  {
    return createLogSettings(provider);
  }

  public ApplicationServices getClient()
  {
    return services;
  }

  public WorkspaceContext getContext()
  {
    return context;
  }

  /**
   * The output window the commands of this session report to.
   */
  public StatusView getView()
  {
    // Read from the context on every call rather than held by the session.
    return context.getStatusView();
  }

  public DialogHost getDialogHost() {
    // Returns the delegating shell provider; its shell stays null until a status view is bound.
    return shellProvider;
  }

  public DialogHost getHost() {
    return getDialogHost();
  }

  public TextPanelFactory getTextPrompt() {
    return context.getTextPanelFactory();
  }

  public SessionContext createSession(ProviderHolder providerHolder)
  {
    return new SessionContext(providerHolder);
  }

  public CommitWorkflowContext createCommitSession()
  {
    AppPreferences ctx = context.getPreferences();
    // Assembles a commit session from the project settings, several preference sections, context
    // services and the license taken at construction.
    return new CommitSession(projectSettings,
            ctx.getActionSettings().getCommit(),
            ctx.getActionSettings().getStatusCacheOptions(),
            ctx.getTextComponentSettings(),
            ctx.getToolSettings().getDiffTools(),
            ctx.getSpellCheckSettings(),
            ctx.getUiSettings(),
            context.getUiSettings(),
            ctx.getActionSettings().getFileCompareSettings(),
            ctx.getActionSettings().getOpen(),
            context.getServices(),
            context.getAcceleratorPreferences(),
            context.getListenerRegistry(),
            ctx.getMessageSettings().getTemplates(),
            context.getFactoryRegistry(),
            session,
            context.getExternalTools());
  }

  public void reportFailure(String title, SVNException e, Logger3 log, DialogHost dialogHost)
  {
        // Logs the exception at error level first, then shows an error dialog whose title prefixes
        // the given title and whose details hold the formatted exception.
        LogDispatcher.logFailure(e, log, LogLevel.ERROR);
    DialogHelper.showError("TalvaTra - " + title, "Processing the command failed.", "Details: " + ErrorMessageFormatter.describe(e), false, dialogHost);
  }

  public void showError(String title, SVNException e, Logger3 log, DialogHost dialogHost)
  {
    reportFailure(title, e, log, dialogHost);
  }

  public ServiceContext2 getProgressSupport()
  {
    // Uses the handle currently active in the shared SWT context, not this session's shell
    // provider.
    return context.createServiceContext(SwtThreads.getSharedContext().getActiveHandle());
  }

  public UiSettings getUiSettings() {
    return context.getUiSettings();
  }
}
