package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Decides whether the locks of a working copy are fetched from its repository.
 */
final class LockRefreshPolicy
{
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.remote-state.locks");
  
  /**
   * Locks are not fetched from a repository whose profile is marked kept; without profiles nothing is
   * skipped.
   */
  public static boolean shouldSkipRefresh(@NotNull RepoPath path, @NotNull RepositoryUrl location, @Nullable RepositoryProfiles profiles)
  {
    SvnLocation profile = profiles != null ? profiles.findProfile(location) : null;
    // Without a profile, or with one that is not kept, locks are fetched.
    if ((profile == null) || (!profile.isKept())) {
      return false;
    }
    log.debug("Skipping lock scanning for " + path + ", the profile of " + location + " is disabled.");
    return true;
  }
}
