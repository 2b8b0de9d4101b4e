/*
 * Controller variant that keeps the action context, history loader and link source. It adds one
 * CreateBranchAction button to the options bar, placed between Refresh and Options.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

class BranchTabDelegate extends BranchViewController {
  final BranchViewContext actionContext;
  final TextPanelFactory historyLoader;
  final RequestHandler linkSource;
  final BranchTab owner;

  BranchTabDelegate(BranchTab owner, RepositoryUrl repositoryUrl, String path, boolean allowCreate, BranchViewContext context, BranchMode mode, TaskSource taskRunner, DialogHost errorHandler, BranchViewContext actionContext, TextPanelFactory historyLoader, RequestHandler linkSource) {
    super(repositoryUrl, path, allowCreate, context, mode, taskRunner, errorHandler);

    this.owner = owner;
    this.actionContext = actionContext;
    this.historyLoader = historyLoader;
    this.linkSource = linkSource;
  }

  @Override
  protected List createExtraItems() {
    // Called from createOptionsBar during createControl, after treeHelper is set. owner.controller
    // is this same object, because BranchTab assigns it in its constructor before any controls
    // exist.
    return Collections.singletonList(new CreateBranchAction(owner.controller, owner.controller.getTreeHelper(), actionContext.getRepositoryAccess(), historyLoader, linkSource, owner.getHost()));
  }
}
