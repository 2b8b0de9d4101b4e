/*
 * Starts and stops local svnserve servers by repository URL, using the profiles in the registry.
 * Only URLs whose profile is an svnserve profile with auto-start enabled are handled; all others
 * are ignored silently. start acquires a server for the profile's repository directory. stop
 * releases by the port of the profile's repository URL, so each stop must follow a matching start.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class SvnserveConnectionHandler implements RepositoryRegistry {
  @NotNull
  private final RepositoryProfiles registry;

  @NotNull
  private final SvnserveProcessManager connections;

  public SvnserveConnectionHandler(
    final RepositoryProfiles registry,
    final SvnserveProcessManager connections) {
    this.registry = registry;
    this.connections = connections;
  }

  @NotNull
  public LifecycleHooks getContext() {
    return connections.getContext();
  }

  public void start(final RepositoryUrl url) {
    final SvnServeProfile entry = findSvnserveEntry(registry, url);
    if (entry == null) {
      return;
    }
    connections.acquire(entry.getSvnserveSettings().getRepositoryDirectory(), entry.getRepository(), registry.getPasswordStore());
  }

  public void stop(final RepositoryUrl url) {
    final SvnServeProfile entry = findSvnserveEntry(registry, url);
    if (entry == null) {
      return;
    }
    connections.release(entry.getRepository().toUrl().getPort());
  }

  /**
   * @nullable
   */
  private static SvnServeProfile findSvnserveEntry(final RepositoryProfiles registry, final RepositoryUrl url) {
    // Returns null for URLs without a profile, for profiles that are not svnserve profiles, and
    // for profiles with auto-start turned off.
    final SvnLocation entry = registry.findProfile(url);
    if (!(entry instanceof SvnServeProfile)) {
      return null;
    }
    final SvnServeProfile svnserveRepoEntry = (SvnServeProfile)entry;
    if (!svnserveRepoEntry.getSvnserveSettings().isAutoStart()) {
      return null;
    }
    return svnserveRepoEntry;
  }
}
