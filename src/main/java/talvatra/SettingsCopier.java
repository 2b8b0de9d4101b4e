package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Copies a settings object by writing it to a document and reading it back with the same registry.
 */
public final class SettingsCopier {

  private SettingsCopier() {
  }

  @NotNull
  public static Visitor copy(@NotNull Visitor source, @NotNull Registry2 registry) {
    try {
      final XmlDocument document = XmlDocumentIo.toDocumentByIds(source, "Copy", registry);
      return XmlDocumentIo.toObjectByIds(document, registry, ObjectSetFactory.create());
    } catch (SettingsException e) {
      throw new AssertionFailure(e);
    }
  }
}
