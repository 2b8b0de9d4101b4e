package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings a new view starts from; a view's own settings are copied from these.
 */
public final class DefaultViewSettings implements Visitor {
  @Nullable
  private RepositoryInfo repositoryInfo;

  /**
   * The node id of the default view settings, to merge into the registry of a settings file.
   */
  @NotNull
  public static DefaultRegistry create() {
    DefaultRegistry registry = new DefaultRegistry();
    // These names are the registry keys. Stored settings need the same names to be read back.
    registry.registerClassCreator("DefaultViewSettings", DefaultViewSettings.class, new DefaultViewSettingsFactory());
    registry.registerClassCreator("RepositoryInfo", RepositoryInfo.class, new RepositoryInfo.RepositoryInfoFactory());
    return registry;
  }

  @NotNull
  public RepositoryInfo getRepositoryInfo() {
    // Until first access the field is null, and that null is what visit passes to setNode.
    if (repositoryInfo == null) {
      repositoryInfo = new RepositoryInfo();
    }
    return repositoryInfo;
  }

  public void visit(@NotNull WritableSettings settings) {
    settings.setNode("repositoryInfo", repositoryInfo);
  }

  public void visit(@NotNull ReadableSettings settings) throws SettingsException {
    repositoryInfo = (RepositoryInfo)settings.getNode("repositoryInfo", repositoryInfo);
  }

  private static final class DefaultViewSettingsFactory implements NodeCreator {
    public Visitor create() {
      return new DefaultViewSettings();
    }
  }
}
