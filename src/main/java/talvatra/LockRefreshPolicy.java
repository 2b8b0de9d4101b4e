package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Decides whether the locks of a working copy are fetched from its repository.
 */
final class LockRefreshPolicy
{
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.remote-state.locks");
  
  /**
   * Locks are not fetched from a repository whose profile is disabled.
   */
  public static boolean shouldSkipRefresh(@NotNull RepoPath path, @NotNull RepositoryUrl location, @NotNull RepositoryProfiles profiles)
  {
    SvnLocation profile = profiles.findProfile(location);
    if ((profile == null) || (!profile.isDisabled())) {
      return false;
    }
    log.debug("Skipping lock scanning for " + path + ", the profile of " + location + " is disabled.");
    return true;
  }
}
