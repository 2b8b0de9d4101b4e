package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Creates objects through a type/id mapper; an object and the references to its id share one
 * instance, whichever of them is read first.
 */
public class MappedObjectFactory implements ObjectFactory {
  private final TypeIdMapper mapper;
  /**
   * Type of each object element of the document, by id.
   */
  private final Map typesById = new HashMap();
  private final Map objectsById = new HashMap();

  public MappedObjectFactory(final TypeIdMapper mapper) {
    if (mapper == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.mapper = mapper;
  }

  /**
   * Both maps are reset, so objects from an earlier document never answer the ids of this one.
   */
  public void load(final XmlDocument document) throws SettingsException {
    typesById.clear();
    objectsById.clear();
    // A document with no root leaves both maps empty, and every reference then fails the lookup.
    if (document.getRoot() != null) {
      collectTypes(document.getRoot());
    }
  }

  public Visitor createObject(final String qualifiedClassName, final String id, final TypedElement objectElement)
      throws DocumentException {
    // A reference read earlier may already have created the object for this id. It is reused, so
    // both share one instance.
    Visitor object = (Visitor) objectsById.get(id);
    if (object == null) {
      object = createNode(qualifiedClassName);
      objectsById.put(id, object);
    }
    return object;
  }

  /**
   * A reference to an id that no object of the document has fails as a lookup, so the reader
   * keeps its default.
   */
  public Visitor createReference(final String qualifiedClassName, final String id, final TypedElement referenceElement)
      throws DocumentException {
    Visitor object = (Visitor) objectsById.get(id);
    if (object == null) {
      // The type that load recorded lets a forward reference create the object before its element
      // is read.
      if (!typesById.containsKey(id)) {
        throw sneakyThrow(new SettingsLookupException("No object with id '" + id + "' for reference '" + referenceElement + "'!"));
      }
      object = createNode((String) typesById.get(id));
      objectsById.put(id, object);
    }
    return object;
  }

  private void collectTypes(final XmlElement element) {
    if (element instanceof ObjectElement) {
      final ObjectElement objectElement = (ObjectElement) element;
      // Elements lacking an id or a type, or with the "_NULL_" type, are left out, so references
      // to them fail the lookup.
      if (objectElement.getId() != null && objectElement.getType() != null && !objectElement.getType().equals("_NULL_")) {
        typesById.put(objectElement.getId(), objectElement.getType());
      }
    }
    // Recurses through the whole tree, so nested objects are recorded too.
    for (final Iterator iterator = element.iterator(); iterator.hasNext();) {
      collectTypes((XmlElement) iterator.next());
    }
  }

  /**
   * A SettingsLookupException of the mapper, such as a known name that cannot be built, passes
   * through as is, so the reader can fall back to its default.
   */
  private Visitor createNode(final String type) throws DocumentException {
    try {
      return mapper.createNode(type);
    }
    catch (final SettingsLookupException e) {
      // Rethrown unchanged and undeclared, so it does not become a DocumentException below.
      throw sneakyThrow(e);
    }
    catch (final SettingsException e) {
      // Any other mapper failure becomes a DocumentException that keeps only the message.
      throw new DocumentException(e.getMessage());
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
