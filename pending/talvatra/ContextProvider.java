package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supplies a repository provider for the log source's repository URL, using the session of the
 * wrapped provider.
 */
final class ContextProvider
  extends RevisionModel implements ProviderHolder {
  public ContextProvider(final AnnotateSource contextData, final ContextProvider2 contextProvider) {
    this.contextData = contextData;
    this.contextProvider = contextProvider;
  }

  
  public RepositoryProvider2 getProvider() {
    // A new factory is created on every call; nothing is cached.
    final RepositoryProviderFactory repositoryProviderFactory = RepositoryProviderFactory.create(contextProvider.getSession(), contextData.getRepositoryUrl());

    if (repositoryProviderFactory == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return repositoryProviderFactory;
  }

  /**
   * From now on the model holds the chooser's revisions and its chosen one, and a revision a
   * navigator selects is chosen in the chooser.
   */
  public void attach(@NotNull final RevisionView view, @NotNull final AnnotateTableViewer chooser) {
    this.chooser = chooser;
    chooser.addListener(new EditorListener() {
      public void onChanged(@NotNull AbstractEditor editor) {
        setRevisions(chooser.getItems());
        ContextProvider.super.setSelectedRevision((Revision3) chooser.getSelection());
      }
    });
  }

  @Override
  public void setSelectedRevision(@Nullable Revision3 revision) {
    super.setSelectedRevision(revision);
    if (chooser != null) {
      chooser.select(revision);
    }
  }

  private final AnnotateSource contextData;
  private final ContextProvider2 contextProvider;
  @Nullable
  private AnnotateTableViewer chooser;
}
