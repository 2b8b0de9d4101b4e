/*
 * Provides the create-directory menu action. Its factory builds it on the connection's selection
 * state and sets the label, description and icon. The action is enabled for a single selected
 * entry. execute refuses with an error while a fixed revision is shown. Otherwise it uses the
 * layout registry to decide whether the structure checkbox starts checked, and opens a
 * CreateDirectoryDialog whose result goes to CreateDirectoryCallback.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CreateDirectoryAction extends AbstractNotFolderFilter {

  /**
   * Package-visible because CreateDirectoryCallback reaches the connection through it.
   */
  final RepositoryConnection context;

  public static Action create(@NotNull RepositoryConnection connection) {
    Action action = new CreateDirectoryAction(connection.getConnection().getSelectionState(), connection);
    action.setText(RepositoryBrowserTexts.getCreateDirMenuLabel());
    action.setDescription(RepositoryBrowserTexts.getCreateDirDescription());
    action.setImage(Icons.getSmallCreateDirectoryIcon());
    return action;
  }

  public CreateDirectoryAction(@NotNull RepositoryNodeModel model, @NotNull RepositoryConnection a) {
    super(model);
    this.context = a;
    model.addListener(this);
  }

  @Override
  protected boolean accept(@NotNull RepositoryNodeModel model) {
    if (!super.accept(model)) {
      return false;
    }
    return model.getSingleEntry() != null;
  }

  protected void execute(@NotNull RepositoryNodeModel model) {
    PathNode entry = Diagnostics.checkNotNull(model.getSingleEntry());
    RepoPath path = entry.getFolderPath();

    DialogHost host = context.getSettings();

    // The parent URL is the connection's root URL extended by the selected entry's folder path.
    RepositoryUrl url = Diagnostics.checkNotNull(context.getUrl()).appendPath(path);

    Long oldRevision = context.getRevision();
    // A non-null revision means a past revision is shown. At revision 42, for example, the error
    // names 42 and nothing is created.
    if (oldRevision != null) {
      DialogHelper.showError(RepositoryBrowserTexts.getCreateDirText(), 
          "Creating a directory is only possible if the HEAD is showing.",
          "Currently, the repository state at revision " + oldRevision + " is shown.", 
          false,
          host);
      return;
    }

    // The default structure is proposed unless a layout is found for the URL and its matcher
    // reports the URL as known.
    boolean createStructure = true;
    {
      TagBranchLayout layout = context.getDefinition().getLayoutRegistry().findLayout(url, false);
      if (layout != null) {
        LayoutPaths layoutPaths = layout.getMatcher();
        if (layoutPaths != null && layoutPaths.isKnown(url)) {
          createStructure = false;
        }
      }
    }

    CreateDirectoryDialog dialog = new CreateDirectoryDialog(path, createStructure, context.getDefinition().getEventBus(), host);
    dialog.open(new CreateDirectoryCallback(this, dialog, path, url, host));
  }


}
