/*
 * Registry that maps string identifiers to node creators, node classes to identifiers, and names
 * to shared objects. identifierOf and createNode translate between nodes and identifiers, and
 * lookup serves the named objects as a Context. When a name already has a creator, that first
 * creator is kept; a different later creator is only checked to build the same class. mergeFrom
 * copies another registry's three maps into this one through the same checks.
 */
package talvatra;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultRegistry implements SettingsTypeRegistry {
  private final Map classNames = new HashMap();
  private final Map creators = new HashMap();
  private final Map namedObjects = new HashMap();
  private static final NodeCreator DUMMY_CREATOR = new DummyNodeCreator();

  /**
   * Matching uses the exact runtime class, so a subclass of a registered class has no identifier
   * unless it is registered itself.
   */
  public String identifierOf(Visitor node) throws SettingsException {
    Class type = node.getClass();
    String name = (String) classNames.get(type);

    if (name == null) {
      throw new SettingsException("No class identifier found for class " + type.getName());
    }

    return name;
  }

  public Visitor createNode(String name) throws SettingsException {
    NodeCreator creator = (NodeCreator) creators.get(name);

    if (creator == null) {
      throw new SettingsException("No creator found for name '" + name + "'");
    }

    // A name registered only through registerName holds the dummy creator, so creating it throws
    // SettingsLookupException.
    return creator.create();
  }

  public Map getClassNames() {
    return Collections.unmodifiableMap(classNames);
  }

  public Map getCreators() {
    return Collections.unmodifiableMap(creators);
  }

  public Map getNamedObjects() {
    return Collections.unmodifiableMap(namedObjects);
  }

  public Object lookup(String name) {
    return namedObjects.get(name);
  }

  /**
   * Reserves the name with the dummy creator. If the name already has a real creator, the
   * comparison in registerClassCreator runs the dummy's create, which fails, and the call ends in
   * AssertionFailure unless the existing creator's equals accepts the dummy.
   */
  public void registerName(String name) {
    if (name == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    registerClassCreator(name, null, DUMMY_CREATOR);
  }

  public void registerCreator(String name, NodeCreator creator) {
    if (name == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (creator == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    registerClassCreator(name, null, creator);
  }

  public void registerClassCreator(String name, Class type, NodeCreator creator) {
    if (name == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (creator == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }

    // register the class
    if (type != null) {
      // A class that is already mapped must keep the same name, or Diagnostics.check logs and
      // throws AssertionFailure; a class is never remapped. A new class mapping is stored before
      // the creator check, so it remains even if that check then throws.
      if (classNames.get(type) != null) {
        // class already known, check if it matches existing name
        Diagnostics.check(((String) classNames.get(type)).equals(name));
        Diagnostics.checkNotNull(creators.get(name));
      } else {
        classNames.put(type, name);
      }
    }

    // register the class creator
    if (creators.get(name) != null) {
      if (!((NodeCreator) creators.get(name)).equals(creator)) {
        try {
          Visitor visitor = ((NodeCreator) creators.get(name)).create();

          if (!visitor.getClass().equals(creator.create().getClass())) {
            throw new AssertionFailure("Two creators defined for " + name + ", both creating different classes.");
          }
        } catch (SettingsException ex) {
          throw new AssertionFailure();
        }
      }
    } else {
      creators.put(name, creator);
    }
  }

  /**
   * Copies only the names of another registry, each with the dummy creator; a name that already
   * holds a real creator here leads to AssertionFailure, as in registerName.
   */
  public void registerAllNames(SettingsTypeRegistry registry) {
    Iterator names = registry.getCreators().keySet().iterator();

    while (names.hasNext()) {
      String name = (String) names.next();

      registerClassCreator(name, null, DUMMY_CREATOR);
    }
  }

  /**
   * Merges class-linked creators together with their classes first, then creators that no class
   * points to, then named objects. A class whose name has no creator in the source passes a null
   * creator and throws IllegalArgumentException. An object name already bound here throws
   * AssertionFailure partway, after the classes and creators have been merged.
   */
  public void mergeFrom(SettingsTypeRegistry registry) {
    Map classNames = registry.getClassNames();
    Map unreferencedCreators = new HashMap(registry.getCreators());
    Iterator names = classNames.keySet().iterator();

    while (names.hasNext()) {
      Class klazz = (Class) names.next();
      String name = (String) classNames.get(klazz);
      NodeCreator creator = (NodeCreator) registry.getCreators().get(name);

      registerClassCreator(name, klazz, creator);
      unreferencedCreators.remove(name);
    }

    names = unreferencedCreators.keySet().iterator();
    while (names.hasNext()) {
      String id = (String) names.next();
      NodeCreator creator = (NodeCreator) unreferencedCreators.get(id);

      registerCreator(id, creator);
    }

    Map namedObjects = registry.getNamedObjects();
    Iterator objectNames = namedObjects.keySet().iterator();

    while (objectNames.hasNext()) {
      String name = (String) objectNames.next();

      registerObject(name, namedObjects.get(name));
    }
  }

  /**
   * Each name may be bound only once; binding it again throws AssertionFailure instead of
   * replacing the object.
   */
  public void registerObject(String name, Object object) {
    if (name == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (object == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (namedObjects.containsKey(name)) {
      throw new AssertionFailure(name + " already contained in map");
    }
    namedObjects.put(name, object);
  }
}
