package talvatra;

public final class SmartOpenTask extends Action {
  private final ProjectView projectView;
  private final FileActionContext actionContext;
  private final DialogFactory dialogFactory;
  private final SessionService sessionService;
  private final ChangeDetector workingCopy;
  private final DatedLicense featureFlags;
  private final ViewContext session;
  private final TextPanelFactory storageManager;

  public SmartOpenTask(ProjectView projectView, FileActionContext actionContext, DialogFactory dialogFactory, SessionService sessionService, ChangeDetector workingCopy, DatedLicense featureFlags, ViewContext session, TextPanelFactory storageManager) {
    this.projectView = projectView;
    this.actionContext = actionContext;
    this.dialogFactory = dialogFactory;
    this.sessionService = sessionService;
    this.workingCopy = workingCopy;
    this.featureFlags = featureFlags;
    this.session = session;
    this.storageManager = storageManager;
    setName("smart open");
  }

  /**
   * Chooses the action for a single selected entry; the checks run in order, so the first match
   * wins.
   */
  @Override
  protected void run() {
    final ActionContext3 ctx = session.getActionContext();
    // A busy context ends the action here; nothing opens.
    if (ctx.isBusy()) {
      return;
    }

    final ListSelection selection = ctx.getListSelection();
    final ChangeEntry2 entry = selection.getSingle();
    if (entry == null) {
      return;
    }

    // Replaced and merged entries go to conflict handling ahead of every other branch.
    if (isSpecialStatus(entry)) {
      final ConflictResolutionJob job = new ConflictResolutionJob(entry.getNode(), session, session, sessionService, session.getWindow(), projectView.getFrame().getContext());
      CommandWrapper.register(session, job);
    }
    else if (isOpenableWithTool(entry)) {
      EditorOpener.startCompare(ModelUtils.getFiles(selection.getItems()), workingCopy, true, dialogFactory, ViewMode.DEFAULT, session.getJobQueue(), session, session.getWindow(), projectView.getTreeModel(), projectView.getFrame().getContext(), session.getSettings());
    }
    else if (needsCompare(entry) && featureFlags.hasAnyDate()) {
      WorkingCopyCompareTask.launch(entry, workingCopy, projectView, dialogFactory, session.getSettings(), session);
    }
    else if (needsTextEditor(entry)) {
      ConfirmingCopyMoveHandler.executeForList(ModelUtils.getFiles(selection.getItems()), actionContext, projectView, workingCopy, session, storageManager);
    }
  }

  private boolean isSpecialStatus(ChangeEntry2 entry) {
    return entry.getNodeStatus() == NodeStatus2.conflicted || entry.getNodeStatus() == NodeStatus2.merged;
  }

  private boolean isOpenableWithTool(ChangeEntry2 entry) {
    final NodeStatus2 status = entry.getNodeStatus();
    return status != NodeStatus2.unchanged && status != NodeStatus2.notVersioned && EditorOpener.excludedProperties.contains(status);
  }

  /**
   * True only for unchanged entries that are modified remotely.
   */
  private boolean needsCompare(ChangeEntry2 entry) {
    return entry.getNodeStatus() == NodeStatus2.unchanged && entry.getRemoteStatus() == RemoteStatus.modified;
  }

  /**
   * Unchanged, unversioned and added entries fall back to this handler.
   */
  private boolean needsTextEditor(ChangeEntry2 entry) {
    final NodeStatus2 status = entry.getNodeStatus();
    return status == NodeStatus2.unchanged || status == NodeStatus2.notVersioned || status == NodeStatus2.added;
  }
}
