package talvatra;

/**
 * What the project files share with the client's other settings files: stored file paths go
 * through the common path mapper, which keeps paths below the user home as "~/...".
 */
public final class CommonXmlRegistry {
  /**
   * Only static use, so no instances are made.
   */
  private CommonXmlRegistry() {
  }

  public static SettingsTypeRegistry createXmlRegistry() {
    final DefaultRegistry registry = new DefaultRegistry();
    // The path mapper is registered before the registry is returned, so every user of it gets the
    // mapping.
    SettingsHelper.registerPathMapper(PathMapperImpl.create(), registry);
    return registry;
  }
}
