/*
 * Global Visitor settings that hold the svnserve and svnadmin executables, either of which may be
 * null. They are stored under "svnserveExecutable" and "svnadminExecutable", and reading keeps the
 * current value for a missing key.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Global svnserve settings: the svnserve and svnadmin executables.
 *
 * @see AutoStartSettings
 * @see SvnserveProcessManager
 */
public final class SvnserveSettings implements Visitor {
  /**
   * @nullable
   */
  private File svnserveExecutable;
  /**
   * @nullable
   */
  private File svnadminExecutable;

  /**
   * The returned registry links the type name "SvnserveSettings" to this class and to a factory
   * that gives empty instances, so that stored settings can be recreated.
   */
  public static SettingsTypeRegistry createStorage() {
    final DefaultRegistry registry = new DefaultRegistry();
    registry.registerClassCreator("SvnserveSettings", SvnserveSettings.class, new SvnserveSettingsFactory());
    return registry;
  }

  /**
   * @nullable
   */
  public File getSvnserveExecutable() {
    return svnserveExecutable;
  }

  public void setSvnserveExecutable(@Nullable final File svnserveExecutable) {
    this.svnserveExecutable = svnserveExecutable;
  }

  /**
   * @nullable
   */
  public File getSvnadminExecutable() {
    return svnadminExecutable;
  }

  public void setSvnadminExecutable(final File svnadminExecutable) {
    this.svnadminExecutable = svnadminExecutable;
  }

  public void visit(@NotNull final WritableSettings writableSettings) {
    SettingsHelper.setFile(writableSettings, "svnserveExecutable", svnserveExecutable);
    SettingsHelper.setFile(writableSettings, "svnadminExecutable", svnadminExecutable);
  }

  public void visit(@NotNull final ReadableSettings readableSettings) {
    svnserveExecutable = SettingsHelper.getFile(readableSettings, "svnserveExecutable", svnserveExecutable);
    svnadminExecutable = SettingsHelper.getFile(readableSettings, "svnadminExecutable", svnadminExecutable);
  }
}
