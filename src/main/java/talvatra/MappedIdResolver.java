package talvatra;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Takes type names from a type/id mapper and numbers the objects of one document, so a reference
 * gets the same id as the object it points to.
 */
public class MappedIdResolver implements IdResolver {
  private final TypeIdMapper mapper;
  /**
   * Keyed by identity: two equal objects are still two objects of the document.
   */
  private final Map ids = new IdentityHashMap();

  public MappedIdResolver(final TypeIdMapper mapper) {
    if (mapper == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.mapper = mapper;
  }

  /**
   * typeNameOf declares no exception, so the mapper's failure is rethrown unchecked as a
   * DocumentException.
   */
  public String typeNameOf(final Visitor object) {
    try {
      return mapper.identifierOf(object);
    }
    catch (final SettingsException e) {
      throw sneakyThrow(new DocumentException(e.getMessage()));
    }
  }

  public String objectIdOf(final Visitor object) {
    return idOf(object);
  }

  /**
   * Gives the same id as objectIdOf, so a reference carries the id of the object it points to.
   */
  public String referenceIdOf(final Visitor object) {
    return idOf(object);
  }

  /**
   * Gives an id to every object of the tree below root that has none yet.
   */
  public void collectIds(final Visitor root) throws DocumentException {
    // A null root gives out no ids.
    if (root == null) {
      return;
    }
    // The root is numbered before any node below it.
    idOf(root);
    root.visit(new AbstractSettingsWriter(AbstractContext.EMPTY) {
      protected void visitNode(final Visitor node, final ValueKind kind) {
        idOf(node);
      }
    });
  }

  private String idOf(final Visitor object) {
    String id = (String) ids.get(object);
    if (id == null) {
      // Ids count up from 1 in the order objects are first seen. For example, the root gets "1"
      // and the first new node below it gets "2". An object that was already seen keeps its id.
      id = Integer.toString(ids.size() + 1);
      ids.put(object, id);
    }
    return id;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
