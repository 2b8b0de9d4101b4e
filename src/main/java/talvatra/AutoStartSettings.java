/*
 * Per-repository settings for starting svnserve automatically: a flag, plus the repository
 * directory, which may be null. As a Visitor, it writes both values under the keys "autoStart" and
 * "repositoryDirectory" and reads them back from the same keys.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class AutoStartSettings implements Visitor {
  private boolean autoStart;
  private File repositoryDirectory;

  public boolean isAutoStart() {
    return autoStart;
  }

  public void setAutoStart(final boolean autoStart) {
    this.autoStart = autoStart;
  }

  /**
   * @nullable
   */
  public File getRepositoryDirectory() {
    return repositoryDirectory;
  }

  public void setRepositoryDirectory(final File repositoryDirectory) {
    this.repositoryDirectory = repositoryDirectory;
  }

  public void visit(@NotNull final WritableSettings writableSettings) {
    writableSettings.setBoolean("autoStart", autoStart);
    SettingsHelper.setFile(writableSettings, "repositoryDirectory", repositoryDirectory);
  }

  /**
   * The current field values act as defaults, so a key missing from the stored settings leaves its
   * field unchanged.
   */
  public void visit(@NotNull final ReadableSettings readableSettings) throws SettingsException {
    autoStart = readableSettings.getBoolean("autoStart", autoStart);
    repositoryDirectory = SettingsHelper.getFile(readableSettings, "repositoryDirectory", repositoryDirectory);
  }
}
