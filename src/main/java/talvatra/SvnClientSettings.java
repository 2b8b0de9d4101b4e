package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * The Subversion client configuration the commands read: its configuration directory.
 */
public final class SvnClientSettings {
  private final File configDirectory;

  public SvnClientSettings(@NotNull File configDirectory) {
    this.configDirectory = configDirectory;
  }

  public static SvnClientSettings createDefault() {
    // Uses SVNKit's default per-user Subversion configuration directory.
    return new SvnClientSettings(SVNWCUtil.getDefaultConfigurationDirectory());
  }

  @NotNull
  public File getConfigDirectory() {
    return configDirectory;
  }
}
