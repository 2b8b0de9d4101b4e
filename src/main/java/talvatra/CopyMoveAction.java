/*
 * Offers copy and move of the browser's current selection in the repository, and runs the dialog
 * for either. A factory builds the action only when the model's settings report a date; the action
 * then listens to the model. accept decides whether it can run, and performAction gathers the
 * sources, picks a suggested target and hands both to execute. execute turns the sources into
 * URL-revision pairs and shows a CopyOrMovePage that runs a RepositoryCopyMoveTask.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CopyMoveAction extends AbstractNotFolderFilter
{
  private final TextPanelFactory panelFactory;
  private final RepositoryConnection connection;
  private final boolean move;

  /**
   * Returns null, so no action exists, when the model's settings report no date. Callers must
   * handle the null.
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

  /**
   * Uses the same gate as createCopy; the only difference is that the move flag is passed as true.
   */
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
   * moveAllowed and confirmMove go straight to the page, and performAction always passes false for
   * confirmMove. The connection must have a URL, and it supplies the revision, which may be null.
   */
  public static void execute(List sources, RepoPath target, boolean moveAllowed, boolean confirmMove, TextPanelFactory panelFactory, RepositoryConnection connection)
  {
    RepositoryUrl repositoryUrl = Diagnostics.checkNotNull(connection.getUrl());
    Long revision = connection.getRevision();
    RepoPath basePath = connection.getConnection().getBasePath();
    // A connection without a base path is treated as the repository root.
    if (basePath == null) {
      basePath = RepoPath.ROOT;
    }
    List revisionItems = toRevisionItems(sources, repositoryUrl, revision);
    CopyOrMovePage page = new CopyOrMovePage(sources, target, basePath, revision, moveAllowed, confirmMove, panelFactory, connection.getSettings());
    page.show(new RepositoryCopyMoveTask(page, repositoryUrl, revisionItems, revision, connection));
  }

  private CopyMoveAction(@NotNull RepositoryNodeModel nodeModel, RepositoryConnection connection, boolean move, TextPanelFactory panelFactory)
  {
    super(nodeModel);

    this.connection = connection;
    this.move = move;
    this.panelFactory = panelFactory;

    // Registers this action as a listener of the model, so model changes reach it.
    nodeModel.addListener(this);
  }

  /**
   * After the base check, a single selected directory qualifies only if it has a parent, so the
   * repository root alone is refused. Otherwise at least one file must be selected. Entries and
   * files depend on whether "directories" or "files" has focus, so two selected directories give
   * no single entry and no files, and the action is refused.
   */
  @Override
  protected boolean accept(@NotNull RepositoryNodeModel nodeModel)
  {
    if (!super.accept(nodeModel)) {
      return false;
    }

    PathNode singleEntry = nodeModel.getSingleEntry();
    if (singleEntry != null) {
      return singleEntry.getParent() != null;
    }
    return nodeModel.getFiles().size() > 0;
  }

  protected void performAction(@NotNull RepositoryNodeModel nodeModel)
  {
    List sources = collectSources(nodeModel);
    execute(sources, resolveTarget(sources), this.move, false, this.panelFactory, this.connection);
  }

  /**
   * A lone directory becomes one entry flagged true. Otherwise each selected file becomes an entry
   * flagged false, and the list is empty when nothing qualifies.
   */
  public static List collectSources(@NotNull RepositoryNodeModel nodeModel)
  {
    PathNode singleEntry = nodeModel.getSingleEntry();
    if (singleEntry != null) {
      return Collections.singletonList(new SelectedEntry(singleEntry.getPath(), true));
    }
    List sources = new ArrayList();
    for (RevisionNode file : (List<RevisionNode>)nodeModel.getFiles()) {
      sources.add(new SelectedEntry(file.getPath(), false));
    }
    return sources;
  }

  /**
   * One source suggests its own path as the target, for example "trunk/a.txt".
   * Several sources suggest their common parent path.
   */
  private static RepoPath resolveTarget(List sources) {
    if (sources.size() == 1) {
      return ((SelectedEntry)sources.get(0)).getPath();
    }
    return PathUtils.commonPath(SelectedEntry.toPaths(sources));
  }

  /**
   * Each source path is resolved against the repository URL and paired with the same revision,
   * keeping the source order.
   */
  public static List toRevisionItems(List sources, RepositoryUrl repositoryUrl, Long revision)
  {
    ArrayList items = new ArrayList();
    for (SelectedEntry source : (List<SelectedEntry>)sources) {
      items.add(UrlRevision.ofNullable(repositoryUrl.resolve(source.getPath()), revision));
    }
    return items;
  }

  /**
   * The untyped base hooks cast to RepositoryNodeModel, so they must only receive that type.
   */
  @Override
  protected void performActionOn(Object nodeModel)
  {
    performAction((RepositoryNodeModel)nodeModel);
  }

  @Override
  protected boolean canPerform(Object nodeModel)
  {
    return accept((RepositoryNodeModel)nodeModel);
  }
}
