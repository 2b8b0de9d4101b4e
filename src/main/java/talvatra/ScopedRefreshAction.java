package talvatra;

import com.miratra.app.gui.SwtThreads;
import org.jetbrains.annotations.NotNull;

/**
 * Refresh action that picks what to refresh from the configured scope and the current selection.
 */
public final class ScopedRefreshAction extends ActionBase implements RefreshActions {
  private final ViewContext settings;
  final RefreshView view;
  private final StatusOptionsHolder modeSource;

  /**
   * ROOT scope, or a selection that is not a working file, refreshes the selection. Otherwise the
   * change node is refreshed, recursively for SELECTED_RECURSIVE or when the view is enabled.
   */
  public static void applyChoice(StatusOptions mode, RefreshView view) {
    ProjectView statusView = view.getProject();
    StatusScope depthExtent = mode.getScope();
    // ROOT refreshes the selection as it is, without looking for a change node.
    if (depthExtent == StatusScope.ROOT) {
      view.refreshSelected();
    } else {
      ValueTreeNode selection = statusView.getStatusModel().getSelectedValueNode();
      DirectoryNodeStatus node;

      // The instanceof test comes first, so requireValue is only reached for WorkingFileNode
      // values.
      if (selection != null && selection.getValue() instanceof WorkingFileNode) {
        node = ((WorkingFileNode) selection.requireValue()).getChangeNode();
      } else {
        node = null;
      }

      if (node == null) {
        view.refreshSelected();
      } else {
        boolean recursive;
        // An enabled view makes the refresh recursive even when the scope is not
        // SELECTED_RECURSIVE.
        if (depthExtent == StatusScope.SELECTED_RECURSIVE || statusView.isEnabled()) {
          recursive = true;
        } else {
          recursive = false;
        }
        view.refresh(node, recursive);
      }
    }
  }

  public ScopedRefreshAction(@NotNull ActionSelectionContext context, RefreshView view, StatusOptionsHolder modeSource, ViewContext settings) {
    super(context);
    this.view = view;
    this.modeSource = modeSource;
    this.settings = settings;

    // Fields are set before this is handed to the view and the context, so both see a complete
    // action.
    view.register(this);
    context.addListener(this);
  }

  @Override
  protected boolean isAllowed(@NotNull ActionSelectionContext context) {
    if (!super.isAllowed(context)) {
      return false;
    }
    // Without a mode source the action is disabled; applyToSelection depends on this.
    if (settings.getModeSource() == null) {
      return false;
    }
    // A busy view disables the action.
    return !view.isBusy();
  }

  protected void applyToSelection(@NotNull ActionSelectionContext context) {
    // checkNotNull relies on isAllowed having rejected a missing mode source.
    ProjectWorkingCopies modeSource = Diagnostics.checkNotNull(settings.getModeSource());
    // An inactive source takes the configured choice directly; an active one goes through
    // applyOrConfirm, which may ask first.
    if (!modeSource.isActive()) {
      applyChoice(this.modeSource.getOptions(), view);
    } else {
      applyOrConfirm();
    }
  }

  void refreshNow() {
    final ActionSelectionContext context = (ActionSelectionContext) getContext();
    // Checked again here, since the state may have changed since the action was enabled.
    if (isAllowed(context)) {
      applyToSelection(context);
    }
  }

  @Override
  public void refreshSelected() {
    // refreshSelected and refreshAll do the same thing here; the configured scope decides what is
    // refreshed.
    runOnUiThread();
  }

  @Override
  public void refreshAll() {
    runOnUiThread();
  }

  private void runOnUiThread() {
    Runnable task = new RefreshOnUiThread(this);
    SwtThreads.runNowOrAsync(task);
  }

  /**
   * Takes the fast path only when the selection is a working file whose change node the rules do
   * not restrict; otherwise it asks through RefreshOptionsPanel.
   */
  private void applyOrConfirm() {
    ProjectView statusView = view.getProject();
    ViewNode selection = (ViewNode) statusView.getStatusModel().getSelectedNode();
    WorkingFileNode file;
    DirectoryNodeStatus node;
    NodeRules rules;
    if (selection instanceof WorkingFileNode) {
      file = (WorkingFileNode) selection;
      node = file.getChangeNode();
      rules = NodeRules.of(file);
    } else {
      file = null;
      node = null;
      rules = null;
    }

    // rules is set in the same branch as node, so it is non-null whenever node is; the
    // short-circuit keeps isRestrictedFor from seeing null.
    boolean canUseFast = node != null && !rules.isRestrictedFor(node);
    if (canUseFast) {
      StatusScope depth = this.modeSource.getOptions().getScope();
      // Here ROOT refreshes everything, where applyChoice refreshes the selection.
      if (depth == StatusScope.ROOT) {
        view.refreshAll();
      } else {
        boolean recursive;
        if (depth == StatusScope.SELECTED_RECURSIVE || statusView.isEnabled()) {
          recursive = true;
        } else {
          recursive = false;
        }
        view.refresh(node, recursive);
      }
    } else {
      // node may be null here; ConfirmRemoteRefreshTask handles that case.
      RefreshOptionsPanel dialog = new RefreshOptionsPanel(settings.getDialogHost());
      // The dialog's listener holds this action and node to carry on once an answer is given.
      dialog.setListener(new ConfirmRemoteRefreshTask(this, dialog, node));
    }
  }

  @Override
  protected void onSelectionChanged(Object object) {
    ActionSelectionContext context = (ActionSelectionContext) object;
    // Each selection change runs the refresh for the new selection.
    this.applyToSelection(context);
  }

  @Override
  protected boolean isEnabledFor(Object object) {
    ActionSelectionContext context = (ActionSelectionContext) object;
    return this.isAllowed(context);
  }
}
