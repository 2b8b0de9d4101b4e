/*
 * Action that shows the log for one selected item, taken from whichever list, item or resource
 * selection applies. Each perform method reduces its selection to one AbstractStatus and passes it
 * to runForStatus. runForStatus builds a LogContext through createForNode and calls runLog. runLog
 * wraps a LogOperation for the status node's location in a command and hands it to the request
 * handler, here the job manager.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogHandler extends MultiSelectionAction {

  private final TextPanelFactory wcFactory;
  private final LogSettings settingsSource;
  private final ProjectView repositoryInfo;
  private final LogHost logCallbacks;
  private final ChangeDetector contextFactory;

  /**
   * The TaskFactory flag is true for non-directories and false for directories.
   */
  public static void runLog(ChangePath source, LogContext logContext, WindowServiceContext context, RequestHandler requestHandler, DialogHost dialogHost) {
    TaskFactory runner = new TaskFactory(!source.isDirectory(), source.getLocation());
    requestHandler.handle(CommandWrapper.create(context, new LogOperation(source.getLocation(), runner, dialogHost, logContext)));
  }

  /**
   * Registers itself as the action of actionContext only after all its fields are set.
   */
  public LogHandler(@NotNull ActionSelectionContext actionContext, @NotNull ProjectView repositoryInfo, @NotNull LogHost logCallbacks, ChangeDetector contextFactory, LogSettings settingsSource, @NotNull ViewContext viewContext, TextPanelFactory wcFactory) {
    super(actionContext, viewContext);

    this.settingsSource = settingsSource;
    this.repositoryInfo = repositoryInfo;
    this.logCallbacks = logCallbacks;
    this.contextFactory = contextFactory;
    this.wcFactory = wcFactory;

    actionContext.setAction(this);
  }

  @Override
  protected boolean isApplicable(@NotNull ListSelection listSelection, @NotNull ItemSelection itemSelection, @NotNull ResourceSelection resourceSelection) {
    // The action applies if any one selection qualifies: a single editable list entry, an item
    // selection that canDelete(true) accepts, or a resource selection modifiable with true.
    boolean listSelectionOk = listSelection.isEditable() && listSelection.isSingle();
    boolean changePathSelectionOk = itemSelection.canDelete(true);
    boolean nodeActionOk = resourceSelection.isModifiable(true);
    return listSelectionOk || changePathSelectionOk || nodeActionOk;
  }

  @Override
  protected void performOnItems(@NotNull ActionSelectionContext actionContext, @NotNull ItemSelection itemSelection) {
    // Unlike performOnList there is no null check here; a null result makes runForStatus return
    // without running anything.
    AbstractStatus first = itemSelection.getSingle();
    runForStatus(first);
  }

  @Override
  protected void performOnList(@NotNull ActionSelectionContext actionContext, @NotNull ListSelection listSelection) {
    runForStatus(Diagnostics.checkNotNull(listSelection.getSingle()));
  }

  @Override
  protected void performOnNode(@NotNull ActionSelectionContext actionContext, @NotNull ResourceSelection resourceSelection) {
    AbstractStatus status = resourceSelection.getRoot();
    runForStatus(status);
  }

  private void runForStatus(@Nullable AbstractStatus status) {
    if (status == null) {
      return;
    }
    RunnableManager runnableManager = this.context.getJobManager();
    ChangePath path = status.getStatusNode();
    // repositoryInfo supplies the repository profile and the dialog context, while this.context
    // serves as both layout provider and view context.
    LogContext logContext = LogContext.createForNode(this.context, repositoryInfo.getFrame(), repositoryInfo.getWorkspace(), this.context, contextFactory, logCallbacks, settingsSource, wcFactory);
    DialogHost dialogHost = this.context.getWindow();
    runLog(path, logContext, this.context, runnableManager, dialogHost);
  }
}
