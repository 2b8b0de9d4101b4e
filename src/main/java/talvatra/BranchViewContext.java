/*
 * Holds, in final fields, the services the branch view needs: repository access, layout registry,
 * log cache and UI settings. It also holds a parent settings provider, all of them required
 * non-null, plus an optional logger. Branch comparator settings are not stored here but are
 * fetched from the parent provider on each call.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class BranchViewContext implements HasBranchSettings, LayoutContext {
  private final ProviderHolder repositoryAccess;
  private final LayoutRegistry urlResolver;
  private final LogCacheStore logSource;
  private final UiSettings workingCopy;
  private final HasBranchSettings parentProvider;
  private final Logger4 settings;

  public BranchViewContext(@NotNull ProviderHolder repositoryAccess, @NotNull LayoutRegistry urlResolver, @NotNull LogCacheStore logSource, @NotNull UiSettings workingCopy, @NotNull HasBranchSettings parentProvider, Logger4 settings) {
    if (repositoryAccess == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (urlResolver == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (logSource == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (workingCopy == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (parentProvider == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    // The logger is the only argument left unchecked and may be null, in which case getSettings
    // returns null.
    this.settings = settings;

    this.repositoryAccess = repositoryAccess;
    this.urlResolver = urlResolver;
    this.logSource = logSource;
    this.workingCopy = workingCopy;
    this.parentProvider = parentProvider;
  }

  @Override
  public BranchComparatorSettings getBranchSettings() {
    // Delegates on every call rather than caching the parent's result.
    return parentProvider.getBranchSettings();
  }

  public ProviderHolder getRepositoryAccess() {
    return repositoryAccess;
  }

  public LayoutRegistry getUrlResolver() {
    return urlResolver;
  }

  @NotNull
  public LayoutRegistry getLayoutRegistry() {
    // Returns the same registry as getUrlResolver.
    return urlResolver;
  }

  public LogCacheStore getLogSource() {
    return logSource;
  }

  public UiSettings getWorkingCopy() {
    return workingCopy;
  }

  public Logger4 getSettings() {
    return settings;
  }
}
