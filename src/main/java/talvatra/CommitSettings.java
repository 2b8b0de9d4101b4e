/*
 * Holds the default values for commits and copies some of them to and from settings storage
 * through the two visit methods. The stored values are the directory depth, the two externals
 * flags and the history of recent log messages. The per-location message map is held in memory
 * only, because neither visit method writes or reads it.
 */
package talvatra;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class contains the defaults for commit.
 */
public final class CommitSettings implements Visitor {
  private final RecentValues previousLogMessages = new RecentValues();
  /**
   * This is a raw map whose values are cast to String when read back in getLogMessage, so every
   * value put here must be a String.
   */
  private final Map messagesByPath = new HashMap();
  /**
   * This value also serves as the fallback in the read visit, so it is kept when the stored depth
   * is absent.
   */
  private Depth directoryDepth = Depth.DEFAULT;
  private boolean descendIntoExternals;
  private boolean uniformCommitMessageForMultipleExternals;

  public Depth getDirectoryDepth() {
    return directoryDepth;
  }

  public void setDirectoryDepth(Depth directoryDepth) {
    this.directoryDepth = directoryDepth;
  }

  public boolean isDescendIntoExternals() {
    return descendIntoExternals;
  }

  public void setDescendIntoExternals(boolean descendIntoExternals) {
    this.descendIntoExternals = descendIntoExternals;
  }

  public boolean isUniformCommitMessageForMultipleExternals() {
    return uniformCommitMessageForMultipleExternals;
  }

  public void setUniformCommitMessageForMultipleExternals(boolean uniformCommitMessageForMultipleExternals) {
    this.uniformCommitMessageForMultipleExternals = uniformCommitMessageForMultipleExternals;
  }

  public List getPreviousLogMessages() {
    return previousLogMessages.getValues();
  }

  /**
   * With a null location, the first value in HashMap iteration order is returned. That choice is
   * arbitrary when the map has several entries, and the result is null when the map is empty.
   * Otherwise the lookup is an exact key match.
   */
  public String getLogMessage(RepositoryUrl repositoryLocation) {
    if (repositoryLocation == null) {
      Collection messages = messagesByPath.values();
      return messages.size() > 0 ? (String) messages.iterator().next() : null;
    } else {
      return (String) messagesByPath.get(repositoryLocation);
    }
  }

  /**
   * The map's old entries are dropped and the argument's entries are copied in. Changes made to
   * the argument map later do not reach this object.
   */
  public void setMessagesByPath(Map messagesByPath) {
    this.messagesByPath.clear();
    this.messagesByPath.putAll(messagesByPath);
  }

  public void addPreviousLogMessage(@Nullable String previousLogMessage, int maximalCount) {
    if (TextUtil.isBlank(previousLogMessage)) {
      // Don't save whitespace messages
      return;
    }

    this.previousLogMessages.add(previousLogMessage, maximalCount);
  }

  public void clearPreviousLogMessages() {
    this.previousLogMessages.clear();
  }

  // ---------------------------------------------------------------------
  // Serialization
  // ---------------------------------------------------------------------

  @Override
  public void visit(@NotNull WritableSettings set) {
    // These keys must match the ones read in the read visit, or stored values will not be found
    // when they are loaded.
    this.previousLogMessages.write("previousLogMessages", set);
    SettingsHelper.setType(set, "directoryDepth", directoryDepth);
    set.setBoolean("descendIntoExternals", descendIntoExternals);
    set.setBoolean("uniformCommitMessageForMultipleExternals", uniformCommitMessageForMultipleExternals);
  }

  @Override
  public void visit(@NotNull ReadableSettings set) throws SettingsException {
    this.previousLogMessages.read("previousLogMessages", set);
    // Each field's current value is passed as the fallback, so a key missing from the store leaves
    // that field as it was.
    directoryDepth = (Depth) SettingsHelper.getType(set, "directoryDepth", directoryDepth, Depth.VALUES);
    descendIntoExternals = set.getBoolean("descendIntoExternals", descendIntoExternals);
    uniformCommitMessageForMultipleExternals = set.getBoolean("uniformCommitMessageForMultipleExternals", uniformCommitMessageForMultipleExternals);
  }
}
