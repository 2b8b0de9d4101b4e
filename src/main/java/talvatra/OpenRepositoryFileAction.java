package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the selected repository file in the viewer at the connection's current revision.
 */
public final class OpenRepositoryFileAction extends AbstractFilter {
  private final FileActionContext viewerSettings;
  private final RepositoryConnection hostContext;

  public OpenRepositoryFileAction(@NotNull RepositoryNodeModel model, RepositoryConnection hostContext,
      @NotNull FileActionContext viewerSettings) {
    super(model);
    this.hostContext = hostContext;
    this.viewerSettings = viewerSettings;
    model.addListener(this);
  }

  @Override
  protected boolean accept(@NotNull RepositoryNodeModel model) {
    if (!super.accept(model)) {
      return false;
    }
    // Enabled only while a single file is selected.
    return model.getSingleFile() != null;
  }

  /**
   * The revision is read when the action runs, not when the file was selected.
   */
  protected void perform(@NotNull RepositoryNodeModel model) {
    // accept() guarantees a selection, so the null check only guards against a changed model.
    RevisionNode node = Diagnostics.checkNotNull(model.getSingleFile());
    RepositoryUrl url = node.getUrl();
    // A null revision stands for HEAD.
    Long revision = this.hostContext.getRevision();
    
    SessionRepositoryProvider provider = hostContext.getProvider();
    DialogHost context = hostContext.getSettings();
    TextFileSettings treeSnapshot = hostContext.toSnapshot();
    hostContext.getListeners().handle(new OpenFileOperation(
        UrlRevision.create(url, revision),
        provider,
        context, 
        treeSnapshot, 
        this.viewerSettings.getToolRegistry(),
        hostContext.getDefinition().getTreeState()));
  }
}
