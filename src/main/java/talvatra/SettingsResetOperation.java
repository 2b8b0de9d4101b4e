package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Resets settings to defaults: the defaults are written to a document that is read back over the
 * target, which keeps its identity; the objects below it are read anew.
 */
final class SettingsResetOperation {
  private final Visitor defaults;
  private final Visitor target;
  private final SettingsTypeRegistry registry;

  SettingsResetOperation(@NotNull Visitor defaults, @NotNull Visitor target, @NotNull SettingsTypeRegistry registry) {
    this.defaults = defaults;
    this.target = target;
    this.registry = registry;
  }

  public void execute() throws SettingsException {
    // The defaults are written with object ids, so the root's id below can pick out which element
    // stands for the reset target.
    final XmlDocument document = XmlDocumentIo.toDocumentByIds(defaults, "Reset", registry);
    final String rootId = ((ObjectElement) document.getRoot()).getId();
    final ObjectFactory factory = new MappedObjectFactory(registry) {
      public Visitor createObject(final String qualifiedClassName, final String id, final TypedElement objectElement)
          throws DocumentException {
        // Only the root id maps to the existing target, which keeps its identity; every other id
        // gets a new object from the registry, so nested objects are replaced, not reused.
        return rootId.equals(id) ? target : super.createObject(qualifiedClassName, id, objectElement);
      }
    };
    XmlDocumentIo.buildObject(document, factory, ObjectSetFactory.create(), registry);
  }
}
