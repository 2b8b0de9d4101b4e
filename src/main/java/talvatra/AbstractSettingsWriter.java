/*
 * Base writer whose scalar, string and string-collection setters do nothing, so only node writes
 * have an effect. Each non-null node goes first to the abstract visitNode hook. A node of kind
 * OBJECT is then asked to visit this writer, which recurses into its children. References are
 * reported to visitNode but are not descended into.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;

public abstract class AbstractSettingsWriter extends AbstractContext implements WritableSettings {
  protected abstract void visitNode(Visitor node, ValueKind valueKind);

  protected AbstractSettingsWriter(Context context) {
    super(context);
  }

  public void setBoolean(String key, Boolean value) {
  }

  public void setBoolean(String key, boolean value) {
  }

  public void setInteger(String key, Integer value) {
  }

  public void setInteger(String key, int value) {
  }

  public void setLong(String key, Long value) {
  }

  public void setLong(String key, long value) {
  }

  public void setString(String key, String string) {
  }

  /**
   * The key is not passed on: every element is written with an empty key as OBJECT. Each element
   * is cast to Visitor, so any other element type fails with ClassCastException.
   */
  public void setNodeCollection(String key, Collection collection) {
    if (collection == null) {
      return;
    }
    Iterator iterator = collection.iterator();

    do {
      if (!iterator.hasNext()) {
        break;
      }
      Object obj = iterator.next();
      Visitor visitor = (Visitor) obj;
      writeNode("", visitor, ValueTypes.OBJECT);
    } while (true);
  }

  public void setStringCollection(String key, Collection collection) {
  }

  public void setNode(String key, Visitor visitor) {
    if (visitor == null) {
      return;
    } else {
      visitNode(visitor, ValueTypes.OBJECT);
      visitor.visit(this);
      return;
    }
  }

  public void setReference(String key, Visitor visitor) {
    if (visitor == null) {
      return;
    } else {
      visitNode(visitor, ValueTypes.REFERENCE);
      return;
    }
  }

  public void writeNode(String key, Visitor visitor, ValueKind valueKind) {
    if (visitor == null) {
      return;
    } else {
      visitNode(visitor, valueKind);
      if (valueKind == ValueTypes.OBJECT) {
        visitor.visit(this);
      }
      return;
    }
  }
}
