package talvatra;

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

  private final AnnotateSource contextData;
  private final ContextProvider2 contextProvider;
}
