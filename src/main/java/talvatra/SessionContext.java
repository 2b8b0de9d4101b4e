package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves working copy paths for a command and hands on the repository provider it was built with.
 */
public final class SessionContext extends SvnPathResolver implements ProviderHolder
{
  private final ProviderHolder providerHolder;

  public SessionContext(ProviderHolder providerHolder)
  {
    this.providerHolder = providerHolder;
  }

  @Nullable
  public RepositoryProvider2 getProvider()
  {
    return providerHolder.getProvider();
  }
}
