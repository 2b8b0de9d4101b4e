package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Copies a settings object by writing it to a document and reading it back with the same registry.
 */
public final class SettingsCopier {

  private SettingsCopier() {
  }

  @NotNull
  public static Visitor copy(@NotNull Visitor source, @NotNull SettingsTypeRegistry registry) {
    return read(source, null, registry);
  }

  /**
   * Writes the settings of source over target, an object of the same type, which keeps its
   * identity; the objects below it are read anew.
   */
  public static void copyInto(@NotNull Visitor source, @NotNull Visitor target, @NotNull SettingsTypeRegistry registry) {
    read(source, target, registry);
  }

  /**
   * Objects that the tree only refers to, such as a shared proxy, are not copied: the copy refers
   * to the same ones.
   */
  private static Visitor read(@NotNull Visitor source, @Nullable final Visitor target, @NotNull SettingsTypeRegistry registry) {
    final Set objectIds = new HashSet();
    final Map referenced = new HashMap();
    final IdResolver ids = new MappedIdResolver(registry) {
      public String objectIdOf(final Visitor object) {
        final String id = super.objectIdOf(object);
        // Records every object written out in full, to tell them apart from mere references when
        // reading.
        objectIds.add(id);
        return id;
      }

      public String referenceIdOf(final Visitor object) {
        final String id = super.referenceIdOf(object);
        // Remembers the original object behind each reference id, so it can be handed back
        // unchanged.
        referenced.put(id, object);
        return id;
      }
    };
    try {
      final XmlDocument document = XmlDocumentIo.buildDocument(source, "Copy", ids, registry);
      final String rootId = ((ObjectElement) document.getRoot()).getId();
      final ObjectFactory factory = new MappedObjectFactory(registry) {
        public Visitor createObject(final String qualifiedClassName, final String id, final TypedElement objectElement)
            throws DocumentException {
          // For copyInto, the root element is read into target instead of a new object, so target
          // keeps its identity.
          return target != null && rootId.equals(id) ? target : super.createObject(qualifiedClassName, id, objectElement);
        }

        public Visitor createReference(final String qualifiedClassName, final String id, final TypedElement referenceElement)
            throws DocumentException {
          if (target != null && rootId.equals(id)) {
            return target;
          }
          // An id written in full in this document gets a newly read object; an id that was only
          // referred to gets the original object back.
          return objectIds.contains(id) ? super.createReference(qualifiedClassName, id, referenceElement) : (Visitor) referenced.get(id);
        }
      };
      return XmlDocumentIo.buildObject(document, factory, ObjectSetFactory.create(), registry);
    } catch (SettingsException e) {
      // Writing and reading here happen in memory, so a SettingsException is turned into an
      // unchecked AssertionFailure.
      throw new AssertionFailure(e);
    }
  }
}
