package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Repository browser action that copies or moves the selected entries. The move flag decides
 * which.
 */
public final class CopyMoveAction extends AbstractNotFolderFilter
{
  private final TextPanelFactory listener;
  private final RepositoryConnection request;
  private final boolean move;

  /**
   * Returns null when the settings report no date, so the action is never created in that case.
   */
  @Nullable
  public static CopyMoveAction createCopy(@NotNull RepositoryNodeModel paramRepositoryNodeModel, RepositoryConnection paramRepositoryConnection, TextPanelFactory paramTextPanelFactory)
  {
    if (!paramRepositoryNodeModel.getSettings().hasAnyDate())
    {
      return null;
    }

    return new CopyMoveAction(paramRepositoryNodeModel, paramRepositoryConnection, false, paramTextPanelFactory);
  }

  @Nullable
  public static CopyMoveAction createMove(@NotNull RepositoryNodeModel paramRepositoryNodeModel, RepositoryConnection paramRepositoryConnection, TextPanelFactory paramTextPanelFactory)
  {
    if (!paramRepositoryNodeModel.getSettings().hasAnyDate())
    {
      return null;
    }

    return new CopyMoveAction(paramRepositoryNodeModel, paramRepositoryConnection, true, paramTextPanelFactory);
  }

  /**
   * Shows the copy-or-move page for the given sources and commits through the connection's URL and
   * revision. The first flag means move.
   */
  public static void execute(List paramList, RepoPath paramRepoPath, boolean paramBoolean1, boolean paramBoolean2, TextPanelFactory paramTextPanelFactory, RepositoryConnection paramRepositoryConnection)
  {
    // The connection must have a URL; a missing one fails here.
    RepositoryUrl localRepositoryUrl = Diagnostics.checkNotNull(paramRepositoryConnection.getUrl());
    Long localLong = paramRepositoryConnection.getRevision();
    RepoPath localRepoPath = paramRepositoryConnection.getConnection().getBasePath();
    // A connection without a base path falls back to the repository root.
    if (localRepoPath == null) {
      localRepoPath = RepoPath.ROOT;
    }
    List localList = toRevisionItems(paramList, localRepositoryUrl, localLong);
    CopyOrMovePage localCopyOrMovePage = new CopyOrMovePage(paramList, paramRepoPath, localRepoPath, localLong, paramBoolean1, paramBoolean2, paramTextPanelFactory, paramRepositoryConnection.getSettings());
    localCopyOrMovePage.show(new RepositoryCopyMoveTask(localCopyOrMovePage, localRepositoryUrl, localList, localLong, paramRepositoryConnection));
  }

  private CopyMoveAction(@NotNull RepositoryNodeModel paramRepositoryNodeModel, RepositoryConnection paramRepositoryConnection, boolean paramBoolean, TextPanelFactory paramTextPanelFactory)
  {
    super(paramRepositoryNodeModel);

    this.request = paramRepositoryConnection;
    this.move = paramBoolean;
    this.listener = paramTextPanelFactory;

    // Registers for model changes so that the enabled state can be recomputed.
    paramRepositoryNodeModel.addListener(this);
  }

  /**
   * A single directory is accepted only when it has a parent, so the root can never be copied or
   * moved. Otherwise at least one file must be selected.
   */
  @Override
  protected boolean accept(@NotNull RepositoryNodeModel paramRepositoryNodeModel)
  {
    if (!super.accept(paramRepositoryNodeModel)) {
      return false;
    }

    PathNode localPathNode = paramRepositoryNodeModel.getSingleEntry();
    if (localPathNode != null) {
      return localPathNode.getParent() != null;
    }
    return paramRepositoryNodeModel.getFiles().size() > 0;
  }

  protected void performAction(@NotNull RepositoryNodeModel paramRepositoryNodeModel)
  {
    List localList1 = collectSources(paramRepositoryNodeModel);
    // Always passes false as the second flag to execute.
    execute(localList1, resolveTarget(localList1), this.move, false, this.listener, this.request);
  }

  /**
   * A single directory becomes one source marked true. Files become sources marked false, one per
   * file. With no selection the list is empty.
   */
  public static List collectSources(@NotNull RepositoryNodeModel paramRepositoryNodeModel)
  {
    PathNode localPathNode = paramRepositoryNodeModel.getSingleEntry();
    if (localPathNode != null) {
      return Collections.singletonList(new SelectedEntry(localPathNode.getPath(), true));
    }
    List localObject = new ArrayList();
    for (RevisionNode localRevisionNode : (List<RevisionNode>)paramRepositoryNodeModel.getFiles()) {
      localObject.add(new SelectedEntry(localRevisionNode.getPath(), false));
    }
    return localObject;
  }

  /**
   * One source suggests its own path as the target, for example "trunk/a.txt".
   * Several sources suggest their common parent path.
   */
  private static RepoPath resolveTarget(List paramList) {
    if (paramList.size() == 1) {
      return ((SelectedEntry)paramList.get(0)).getPath();
    }
    return PathUtils.commonPath(SelectedEntry.toPaths(paramList));
  }

  /**
   * Pairs each source path, resolved against the repository URL, with the given revision. The
   * revision may be null.
   */
  public static List toRevisionItems(List paramList, RepositoryUrl paramRepositoryUrl, Long paramLong)
  {
    ArrayList localArrayList = new ArrayList();
    for (SelectedEntry localCopySource : (List<SelectedEntry>)paramList) {
      localArrayList.add(UrlRevision.ofNullable(paramRepositoryUrl.resolve(localCopySource.getPath()), paramLong));
    }
    return localArrayList;
  }

  @Override
  protected void performActionOn(Object paramObject)
  {
    performAction((RepositoryNodeModel)paramObject);
  }

  @Override
  protected boolean canPerform(Object paramObject)
  {
    return accept((RepositoryNodeModel)paramObject);
  }
}
