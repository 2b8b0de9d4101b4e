/*
 * Offers a compare action when the selection holds two files, or two entries without externals.
 * For two files, execute schedules a PairDiffTask directly, with each side at its own revision.
 * For two entries it opens a CompareDirectoriesDialog, and CompareCallback handles the
 * confirmation using this object's settings and actionContext. The static factory returns null
 * while the model's settings are disabled, and the constructor registers the instance as a model
 * listener.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompareDirectoriesAction extends AbstractFilter {

  private final DialogFactory filter;
  /**
   * Package-visible so that CompareCallback can read them through its owner reference.
   */
  final ComparisonServices settings;
  final RepositoryConnection actionContext;
  private final ModeSourceHolder resolver;

  @Nullable
  public static CompareDirectoriesAction create(@NotNull RepositoryNodeModel model, RepositoryConnection connection, DialogFactory filter, ModeSourceHolder resolver, ComparisonServices settings) {
    if (!model.getSettings().isEnabled()) {
      return null;
    }
    return new CompareDirectoriesAction(model, connection, filter, resolver, settings);
  }

  private CompareDirectoriesAction(@NotNull RepositoryNodeModel model, RepositoryConnection actionContext, @NotNull DialogFactory filter, ModeSourceHolder resolver, @NotNull ComparisonServices settings) {
    super(model);
    this.actionContext = actionContext;
    this.resolver = resolver;
    this.filter = filter;
    this.settings = settings;
    model.addListener(this);
  }

  @Override
  protected boolean accept(@NotNull RepositoryNodeModel model) {
    if (!super.accept(model)) {
      return false;
    }
    // The file count is tested first. Only when it is not two does the entry rule apply, and then
    // externals in the selection disable the action.
    if (model.getFiles().size() == 2) {
      return true;
    } else {
      return model.getEntries().size() == 2 && !model.hasExternals();
    }
  }

  protected void execute(@NotNull RepositoryNodeModel model) {
    // The lists are raw, so the element types are checked only by the casts below.
    List list = model.getFiles();
    RequestHandler handler = actionContext.getListeners();

    // The test matches the order in accept, so the branch taken here is the case that enabled the
    // action.
    if (list.size() == 2) {
      RevisionNode leftNode = (RevisionNode)list.get(0);
      RevisionNode rightNode = (RevisionNode)list.get(1);
      // Each side is fixed to the revision its node was listed at, where its path is valid.
      FixedUrlRevision leftRevision = new FixedUrlRevision(leftNode.resolvePath(), leftNode.getPosition());
      FixedUrlRevision rightRevision = new FixedUrlRevision(rightNode.resolvePath(), rightNode.getPosition());

      PairDiffTask.schedule(
          new RevisionPair(leftRevision, rightRevision), handler, actionContext.getProvider(), actionContext.getSettings(), filter,
          RepositoryLabels.DEFAULT, settings.getWorkingCopyContext(),
          settings.getConfiguration().getRetryPolicy(),
          actionContext.getDefinition().getTreeState()
      );

    } else {
      List entries = model.getEntries();
      // Re-asserts the two-entry case that accept required for this branch.
      Diagnostics.check(entries.size() == 2);
      PathNode leftEntry = (PathNode)entries.get(0);
      PathNode rightEntry = (PathNode)entries.get(1);
      DialogHost host = actionContext.getSettings();

      // The dialog only collects options; the diff is dispatched later by CompareCallback, on the
      // same handler.
      CompareDirectoriesDialog compareCallback = new CompareDirectoriesDialog(leftEntry, rightEntry, resolver, host);
      compareCallback.open(new CompareCallback(this, compareCallback, handler));
    }
  }


}
