package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Makes a deep copy of a settings node by writing it out with the registry and reading it back.
 */
final class ProfileCopier {
  private final Visitor source;
  private final TypeIdMapper registry;

  ProfileCopier(@NotNull Visitor source, @NotNull TypeIdMapper registry) {
    this.source = source;
    this.registry = registry;
  }

  @NotNull
  public Visitor copy() {
    try {
      // Round trip through an XML document, written and read with the same registry.
      XmlDocument document = XmlDocumentIo.toDocument(source, "copy", registry);
      return XmlDocumentIo.toObject(document, registry, new ProblemListener() {
        public void report(SettingsLookupException problem) {
          // A node left unwritten (such as svnserve settings not yet accessed) keeps its default.
        }
      });
    } catch (SettingsException e) {
      // A failure surfaces unchecked, so copy declares no checked exception.
      throw new AssertionFailure(e);
    }
  }
}
