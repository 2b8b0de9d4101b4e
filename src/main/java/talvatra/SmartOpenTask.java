/*
 * Opens the single selected entry in the way its status calls for. It does nothing while the
 * action context is busy or when the selection has no single entry. Otherwise it checks the cases
 * in a fixed order. Conflicted or merged entries start a conflict-resolution job. Other changed
 * entries in EditorOpener's comparable states open a compare. Unchanged entries modified remotely
 * open a working-copy compare when the license has any date. Remaining unchanged, unversioned or
 * added entries go to ConfirmingCopyMoveHandler.
 */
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

  @Override
  protected void run() {
    final ActionSelectionContext ctx = session.getActionContext();
    // A busy context ends the action here; nothing opens.
    if (ctx.isBusy()) {
      return;
    }

    final ListSelection selection = ctx.getListSelection();
    final FileEntryStatus entry = selection.getSingle();
    if (entry == null) {
      return;
    }

    // The order matters: an added entry that is also in comparableStates opens the compare, not
    // the fallback handler.
    if (isSpecialStatus(entry)) {
      final ConflictResolutionJob job = new ConflictResolutionJob(entry.getNode(), session, session, sessionService, session.getWindow(), projectView.getFrame().getContext());
      CommandWrapper.register(session, job);
    }
    else if (isOpenableWithTool(entry)) {
      // All selected items' files go to the compare, even though the branch was chosen from the
      // single entry.
      EditorOpener.startCompare(ModelUtils.getFiles(selection.getItems()), workingCopy, true, dialogFactory, ViewMode.DEFAULT, session.getJobQueue(), session, session.getWindow(), projectView.getTreeModel(), projectView.getFrame().getContext(), session.getSettings());
    }
    else if (needsCompare(entry) && featureFlags.hasAnyDate()) {
      WorkingCopyCompareTask.launch(entry, workingCopy, projectView, dialogFactory, session.getSettings(), session);
    }
    else if (needsTextEditor(entry)) {
      // Like the compare branch, this passes the files of every selected item.
      ConfirmingCopyMoveHandler.executeForList(ModelUtils.getFiles(selection.getItems()), actionContext, projectView, workingCopy, session, storageManager);
    }
  }

  private boolean isSpecialStatus(FileEntryStatus entry) {
    return entry.getNodeStatus() == EntryStatusKind.conflicted || entry.getNodeStatus() == EntryStatusKind.merged;
  }

  private boolean isOpenableWithTool(FileEntryStatus entry) {
    final EntryStatusKind status = entry.getNodeStatus();
    // Unchanged and unversioned entries are excluded here even if EditorOpener lists them as
    // comparable.
    return status != EntryStatusKind.unchanged && status != EntryStatusKind.notVersioned && EditorOpener.comparableStates.contains(status);
  }

  /**
   * True only for unchanged entries that are modified remotely.
   */
  private boolean needsCompare(FileEntryStatus entry) {
    return entry.getNodeStatus() == EntryStatusKind.unchanged && entry.getRemoteStatus() == RemoteStatus.modified;
  }

  /**
   * Unchanged, unversioned and added entries fall back to this handler.
   */
  private boolean needsTextEditor(FileEntryStatus entry) {
    final EntryStatusKind status = entry.getNodeStatus();
    return status == EntryStatusKind.unchanged || status == EntryStatusKind.notVersioned || status == EntryStatusKind.added;
  }
}
