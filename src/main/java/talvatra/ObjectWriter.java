/*
 * Serializes an object tree into an XmlDocument by letting each Visitor push its fields through
 * the WritableSettings setters. Each setter builds one element and attaches it to the element on
 * top of the stack, or makes it the document root when the stack is empty. Objects and collections
 * push their own element while their contents are written, then pop it. Type and id strings come
 * from the IdResolver, and nulls are encoded with the _NULL_ type so ObjectReader can restore
 * them.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;

/**
 * ObjectWriter is an implementation of Settings used
 * to write an object structure into an XmlDocument.
 *
 * @see ObjectReader
 */
public class ObjectWriter extends AbstractContext implements WritableSettings {

  /**
   * Holds the open obj and collection elements; its top is the parent of each newly written
   * element.
   */
  private final WriterStack stack = new WriterStack();
  private final XmlDocument document = new XmlDocument();
  private final IdResolver idResolver;


  /**
   * Creates a new object writer.
   *
   * @param idResolver the id and type resolver, not null
   * @param context    the context to access other settings, not null
   */
  public ObjectWriter(final IdResolver idResolver, final Context context) {
    super(context);
    if (idResolver == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.idResolver = idResolver;
  }

  // -------------------------------------------------------------------------
  // Implementation of Settings methods:

  public void setStringCollection(final String key, final Collection stringCollection) {
    writeCollectionOf(key, stringCollection, ValueTypes.STRING);
  }

  public void setNodeCollection(final String key, final Collection objectCollection) {
    writeCollectionOf(key, objectCollection, ValueTypes.OBJECT);
  }

  public void setNode(final String key, final Visitor object) {
    writeObjectElement(key, object);
  }

  public void setReference(final String key, final Visitor object) {
    writeReferenceElement(key, object);
  }

  public void setBoolean(final String key, final Boolean bool) {
    // The boxed overloads send null through writeProperty as a _NULL_ prop, while the primitive
    // overloads never write null.
    writeProperty(key, bool, "boolean");
  }

  public void setBoolean(final String key, final boolean bool) {
    writeProperty(key, String.valueOf(bool), "boolean");
  }

  public void writeByte(final String key, final Byte value) {
    writeProperty(key, value, "byte");
  }

  public void writeCharacter(final String key, final Character value) {
    writeProperty(key, value, "char");
  }

  public void writeDouble(final String key, final Double value) {
    writeProperty(key, value, "double");
  }

  public void writeFloat(final String key, final Float value) {
    writeProperty(key, value, "float");
  }

  public void setInteger(final String key, final Integer value) {
    // These type names must match those ObjectReader checks, e.g. int, char and String.
    writeProperty(key, value, "int");
  }

  public void setInteger(final String key, final int value) {
    writeProperty(key, Integer.toString(value), "int");
  }

  public void setLong(final String key, final Long value) {
    writeProperty(key, value, "long");
  }

  public void setLong(final String key, final long value) {
    writeProperty(key, Long.toString(value), "long");
  }

  public void writeShort(final String key, final Short value) {
    writeProperty(key, value, "short");
  }

  public void setString(final String key, String value) {
    if (value != null) {
      // ObjectReader.toText undoes this with ShellUtils.unescape.
      value = ShellUtils.escape(value, false);
    }
    writeProperty(key, value, "String");
  }

  // -------------------------------------------------------------------------
  // Additional access:

  public XmlDocument getDocument() {
    return document;
  }

  // -------------------------------------------------------------------------
  // Individual value writing methods:

  private void writeValue(final Object value, final ValueType type) {
    // Collection entries carry an empty key; readCollection reads entries in order and never uses
    // their keys.
    final String key = "";
    if (type == ValueTypes.BOOLEAN) {
      // The casts pick the boxed overloads, so a null entry is written as a _NULL_ prop instead of
      // failing on unboxing.
      setBoolean(key, (Boolean) value);
    }
    else if (type == ValueTypes.BYTE) {
      writeByte(key, (Byte) value);
    }
    else if (type == ValueTypes.CHARACTER) {
      writeCharacter(key, (Character) value);
    }
    else if (type == ValueTypes.DOUBLE) {
      writeDouble(key, (Double) value);
    }
    else if (type == ValueTypes.FLOAT) {
      writeFloat(key, (Float) value);
    }
    else if (type == ValueTypes.INTEGER) {
      setInteger(key, (Integer) value);
    }
    else if (type == ValueTypes.LONG) {
      setLong(key, (Long) value);
    }
    else if (type == ValueTypes.OBJECT) {
      writeObjectElement(key, (Visitor) value);
    }
    else if (type == ValueTypes.REFERENCE) {
      writeReferenceElement(key, (Visitor) value);
    }
    else if (type == ValueTypes.SHORT) {
      writeShort(key, (Short) value);
    }
    else if (type == ValueTypes.STRING) {
      setString(key, (String) value);
    }
    else {
      throw new IllegalArgumentException("Don't know how to handle " + type + "!");
    }
  }

  // -------------------------------------------------------------------------
  // Higher-level element writing methods:

  private void writeProperty(final String key, final Object value, String type) {
    String valueText = null;
    // A null value becomes an empty value with type _NULL_, e.g. setInteger("n", (Integer) null)
    // writes key n, empty value, type _NULL_, which ObjectReader reads back as null.
    if (value != null) {
      valueText = value.toString();
    }
    else {
      valueText = "";
      type = "_NULL_";
    }
    final ValueElement result = new ValueElement();
    result.setKey(key);
    result.setValue(valueText);
    result.setType(type);
    addElement(result);
  }

  private void addElement(final TypedElement object) {
    // With an empty stack the element becomes the root, and a second top-level write throws
    // IllegalStateException, so a writer takes only one top-level value.
    final TypedElement parent = stack.peek();
    if (parent != null) {
      parent.addChild(object);
    }
    else {
      if (document.getRoot() != null) {
        throw new IllegalStateException("rootElement already set");
      }
      document.setRoot(object);
    }
  }

  private String getTypeName(final Visitor object) {
    return object == null ? "_NULL_" : idResolver.typeNameOf(object);
  }

  private String getObjectId(final Visitor object) {
    // A null object gets an empty id, while a resolver returning null gives _NULL_ as the id.
    if (object == null) {
      return "";
    }
    final String id = idResolver.objectIdOf(object);
    return id == null ? "_NULL_" : id;
  }

  private String getReferenceId(final Visitor object) {
    if (object == null) {
      return "";
    }
    final String id = idResolver.referenceIdOf(object);
    return id == null ? "_NULL_" : id;
  }

  private void writeCollectionOf(final String key, final Collection collection, final ValueType elementsType) {
    // A null collection gets the _NULL_ type and no children, which readCollection reads back as
    // null.
    String type = "_NULL_";
    if (collection != null) {
      type = elementsType.toString();
    }
    final CollectionElement result = new CollectionElement();
    result.setKey(key);
    result.setType(type);
    addElement(result);
    if (collection == null) {
      return;
    }
    // The collection element becomes the parent of each entry; popping in finally keeps the stack
    // balanced if an entry fails.
    stack.push(result);
    try {
      for (final Iterator iterator = collection.iterator(); iterator.hasNext();) {
        final Object entry = iterator.next();
        writeValue(entry, elementsType);
      }
    }
    finally {
      stack.pop();
    }
  }

  private void writeReferenceElement(final String key, final Visitor object) {
    // Only type and reference id are stored; the target's fields are not written here.
    final String type = getTypeName(object);
    final String id = getReferenceId(object);
    final ReferenceElement result = new ReferenceElement();
    result.setKey(key);
    result.setType(type);
    result.setId(id);
    addElement(result);
  }

  private void writeObjectElement(final String key, final Visitor object) {
    final String type = getTypeName(object);
    final String id = getObjectId(object);
    final ObjectElement result = new ObjectElement();
    result.setKey(key);
    result.setType(type);
    result.setId(id);
    addElement(result);
    // A null object keeps its _NULL_ element but is not visited.
    if (object == null) {
      return;
    }
    // While the visitor writes its fields, this element is the parent, so those fields nest inside
    // it.
    stack.push(result);
    try {
      object.visit(ObjectWriter.this);
    }
    finally {
      stack.pop();
    }
  }
}
