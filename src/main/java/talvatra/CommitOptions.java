/*
 * Settings for one commit, on top of CheckOutSession. It offers getters for depth, locks,
 * changelists, externals, properties and related flags, setters for only four of them, message
 * formatting for a repository root, a depth mode, and resetting and saving of the options.
 */
package talvatra;

import java.util.Map;

/**
 * Options available when committing files and folders.
 *
 */
public interface CommitOptions extends CheckOutSession {
  public Depth getTarget();

  public void setTarget(Depth target);

  public boolean isKeepLocks();

  public void setKeepLocks(boolean keepLocks);

  public boolean isKeepChangelists();

  public void setKeepChangelists(boolean keepChangelists);

  /**
   * Recursive, ignore-externals, force and the flags after them have no setter in this interface.
   */
  public boolean isRecursive();

  public boolean isIgnoreExternals();

  public boolean isIncludeProperties();

  public boolean isForce();

  public boolean isIncludeUnversioned();

  public void setIncludeUnversioned(boolean includeUnversioned);

  public boolean isNoUnlock();

  public boolean isAutoUpdate();

  public boolean isAllowEmpty();

  public boolean isAvailable();

  public String formatMessage(RepositoryUrl rootUrl);

  public void setProperties(Map properties);

  public boolean isSignOff();

  public boolean isAmendable();

  public DepthMode getDepthMode();

  public void resetDefaults();

  public void saveOptions();
}
