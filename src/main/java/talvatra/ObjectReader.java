/*
 * Rebuilds an object tree from an XmlDocument by walking its elements and letting each created
 * Visitor pull its own fields. readObject loads the factory with the document, then turns the root
 * obj element into a visitor. For each object, the factory creates a visitor and the object's
 * element is pushed on the stack. The visitor's read calls (readInteger, readNode, readCollection
 * and so on) then look keys up in the element on top of the stack. Nested objects recurse through
 * the same path and push and pop in step, so the stack mirrors the current nesting. Prop values
 * are checked against the type name stored in each element and parsed from its string value, and
 * the _NULL_ type stands for null throughout.
 */
package talvatra;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Class encapsulating access to the content of an XML content node and all the objects
 * linked from it. Works with collections and references.
 *
 * @see ObjectWriter
 */
public class ObjectReader extends AbstractSettings {

  public static final DateFormat dateFormat = DatePatterns.wrap(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SS"));

  /**
   * The top entry holds the element whose keys the read methods resolve, so those methods work
   * only during a visit started by toObjectElement.
   */
  private final ElementStack stack = new ElementStack();
  private final ObjectFactory factory;
  private final ProblemListener listener;

  /**
   * Opens for reading, using type and id mapper to create visitors
   *
   * @param factory  the type and id mapper to create visitors, not null
   * @param listener the listener for logging read errors, not null
   * @param context  The context, not null
   */
  public ObjectReader(final ObjectFactory factory, final ProblemListener listener, final Context context) {
    super(context);
    if (factory == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (listener == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.factory = factory;
    this.listener = listener;
  }

  /**
   * Creates a new object from the given source using this object reader.
   *
   * @param source the xml source to read from, not null
   *
   * @return the new visitor created from source
   *
   * @throws SettingsException should any problem occur while creating the object
   */
  public Visitor readObject(final XmlDocument source) throws SettingsException {
    // The factory sees the whole document before any object is created from it.
    factory.load(source);
    // The root must be an obj element; anything else fails in toObjectElement.
    return toObjectElement((TypedElement) source.getRoot());
  }

  // -------------------------------------------------------------------------
  // Implementation of abstract AbstractSettings methods:

  @Override
  protected Boolean readBoolean(final String key) throws SettingsException {
    // Each typed read requires the key to exist and the prop to carry the matching type name, e.g.
    // readBoolean accepts only type boolean.
    return toBoolean(requireElement(key));
  }

  @Override
  protected Integer readInteger(final String key) {
    // No checked exception is declared here, yet a SettingsException from the helpers still
    // propagates through sneakyThrow.
    return toInteger(requireElement(key));
  }

  @Override
  protected Long readLong(final String key) throws SettingsException {
    return toLong(requireElement(key));
  }

  @Override
  protected String readString(final String key) {
    return toText(requireElement(key));
  }

  @Override
  protected Visitor readNode(final String key) {
    // readNode expects an obj element that is built and visited in place, while readNodeStrict
    // expects a ref element that the factory resolves without a visit.
    return toObjectElement(requireElement(key));
  }

  @Override
  protected Visitor readNodeStrict(final String key) throws SettingsException {
    return toReference(requireElement(key));
  }

  @Override
  protected Collection readCollection(final String key, final ValueType collectionType) throws SettingsException {
    // Unlike the other reads, a missing key yields null here instead of an error.
    final TypedElement element = findElement(key);
    if (element == null) {
      return null;
    }
    else {
      final List result = new ArrayList();
      final CollectionElement collection = (CollectionElement) element;
      if (collection.getType() == null) {
        throw new SettingsException("Collection '" + collection + "' has no collection type!");
      }
      // ObjectWriter writes this type for a null collection, so it reads back as null.
      if (collection.getType().equals("_NULL_")) {
        return null;
      }
      // One type serves every entry, so a collection holds values of a single kind.
      final ValueType elementType = ValueTypes.forName(collection.getType());
      if (elementType == null) {
        throw new SettingsException("Collection '" + collection + "' has an invalid collection type (" + collection.getType() + ")!");
      }
      final Iterator iterator = collection.iterator();
      while (iterator.hasNext()) {
        // Entries go through the same helpers as single values, e.g. an int collection entry must
        // itself be a prop of type int, and a _NULL_ entry adds null to the list.
        final TypedElement entry = (TypedElement) iterator.next();
        if (elementType == ValueTypes.OBJECT) {
          result.add(toObjectElement(entry));
        }
        else if (elementType == ValueTypes.REFERENCE) {
          result.add(toReference(entry));
        }
        else if (elementType == ValueTypes.BOOLEAN) {
          result.add(toBoolean(entry));
        }
        else if (elementType == ValueTypes.BYTE) {
          result.add(toByte(entry));
        }
        else if (elementType == ValueTypes.CHARACTER) {
          result.add(toCharacter(entry));
        }
        else if (elementType == ValueTypes.DOUBLE) {
          result.add(toDouble(entry));
        }
        else if (elementType == ValueTypes.FLOAT) {
          result.add(toFloat(entry));
        }
        else if (elementType == ValueTypes.INTEGER) {
          result.add(toInteger(entry));
        }
        else if (elementType == ValueTypes.LONG) {
          result.add(toLong(entry));
        }
        else if (elementType == ValueTypes.SHORT) {
          result.add(toShort(entry));
        }
        else if (elementType == ValueTypes.STRING) {
          result.add(toText(entry));
        }
        else {
          throw new IllegalArgumentException("Don't know how to handle '" + elementType + "'.");
        }
      }
      return result;
    }
  }

  // -------------------------------------------------------------------------
  // Accessor methods for TypedElements:

  private TypedElement findElement(final String key) {
    // Null when the key is absent; callers decide whether that is an error.
    return stack.peek().lookup(key);
  }

  /**
   * A missing key becomes a SettingsLookupException, thrown without being declared.
   */
  private TypedElement requireElement(final String key) {
    try {
      final TypedElement result = stack.peek().lookup(key);
      if (result == null) {
        throw new SettingsLookupException("No property for key '" + key + "' found!");
      }
      return result;
    }
    catch (final Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // -------------------------------------------------------------------------
  // Lower-level accessor methods for Elements:

  private Boolean toBoolean(final TypedElement element) throws SettingsException {
    // Boolean.valueOf yields true only for "true" in any case, so e.g. "yes" reads as false.
    final String value = getTypedValue(element, "boolean", true);
    if (value == null) {
      return null;
    }
    try {
      return Boolean.valueOf(value);
    }
    catch (final NumberFormatException e) {
      throw new SettingsException("Property '" + element + "' not convertable to Boolean!");
    }
  }

  private Byte toByte(final TypedElement element) throws SettingsException {
    // Byte.valueOf rejects text outside -128..127, e.g. "200", which becomes a SettingsException.
    final String value = getTypedValue(element, "byte", true);
    if (value == null) {
      return null;
    }
    try {
      return Byte.valueOf(value);
    }
    catch (final NumberFormatException e) {
      throw new SettingsException("Property '" + element + "' not convertable to Byte!");
    }
  }

  private Character toCharacter(final TypedElement element) throws SettingsException {
    final String value = getTypedValue(element, "char", true);
    // An empty value reads as null and more than one character is an error, e.g. "a" yields 'a'
    // while "ab" fails.
    if (value == null || value.length() == 0) {
      return null;
    }
    else if (value.length() > 1) {
      throw new SettingsException("Property '" + element + "' not convertable to Character!");
    }
    return new Character(value.charAt(0));
  }

  private Double toDouble(final TypedElement element) throws SettingsException {
    final String value = getTypedValue(element, "double", true);
    if (value == null) {
      return null;
    }
    try {
      // Double.valueOf accepts forms such as 1.5, 1e3 and Infinity.
      return Double.valueOf(value);
    }
    catch (final NumberFormatException e) {
      if (value.equals("Infinity")) {
        return new Double(Double.POSITIVE_INFINITY);
      }
      else if (value.equals("-Infinity")) {
        return new Double(Double.NEGATIVE_INFINITY);
      }
      else if (value.equals("NaN")) {
        return new Double(Double.NaN);
      }
      throw new SettingsException("Property '" + element + "' not convertable to Double!");
    }
  }

  private Float toFloat(final TypedElement element) throws SettingsException {
    final String value = getTypedValue(element, "float", true);
    if (value == null) {
      return null;
    }
    try {
      return Float.valueOf(value);
    }
    catch (final NumberFormatException e) {
      if (value.equals("Infinity")) {
        return new Float(Float.POSITIVE_INFINITY);
      }
      else if (value.equals("-Infinity")) {
        return new Float(Float.NEGATIVE_INFINITY);
      }
      else if (value.equals("NaN")) {
        return new Float(Float.NaN);
      }
      throw new SettingsException("Property '" + element + "' not convertable to Float!");
    }
  }

  private Integer toInteger(final TypedElement element) {
    // The whole body is wrapped so the checked SettingsException can leave a method that declares
    // none; readInteger relies on this.
    try {
      final String value = getTypedValue(element, "int", true);
      if (value == null) {
        return null;
      }
      try {
        return Integer.valueOf(value);
      }
      catch (final NumberFormatException e) {
        throw new SettingsException("Property '" + element + "' not convertable to Integer!");
      }
    }
    catch (final Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private Long toLong(final TypedElement element) throws SettingsException {
    final String value = getTypedValue(element, "long", true);
    if (value == null) {
      return null;
    }
    try {
      // Long.valueOf expects decimal digits with an optional sign, so "12L" or "1.0" fail.
      return Long.valueOf(value);
    }
    catch (final NumberFormatException e) {
      throw new SettingsException("Property '" + element + "' not convertable to Long!");
    }
  }

  private Short toShort(final TypedElement element) throws SettingsException {
    final String value = getTypedValue(element, "short", true);
    if (value == null) {
      return null;
    }
    try {
      return Short.valueOf(value);
    }
    catch (final NumberFormatException e) {
      throw new SettingsException("Property '" + element + "' not convertable to Short!");
    }
  }

  private String toText(final TypedElement element) {
    // Unescaping undoes the ShellUtils.escape applied in ObjectWriter.setString; null stays null.
    String value = getTypedValue(element, "String", true);
    if (value != null) {
      value = ShellUtils.unescape(value);
    }
    return value;
  }

  private Visitor toObjectElement(final TypedElement element) {
    try {
      final Visitor result;
      // Type and id are both required even for a null object, and ObjectWriter writes an empty id
      // for null objects so this check passes.
      if (!(element instanceof ObjectElement)) {
        throw new SettingsException("Element '" + element + "' isn't a object!");
      }
      final ObjectElement objectElement = (ObjectElement) element;
      if (objectElement.getType() == null) {
        throw new SettingsException("In element '" + objectElement + "' the type is missing!");
      }
      if (objectElement.getId() == null) {
        throw new SettingsException("In element '" + objectElement + "' the id is missing!");
      }
      // The _NULL_ type stands for a null object, and nothing is visited.
      if (objectElement.getType().equals("_NULL_")) {
        return null;
      }
      else {
        final Visitor visitor = factory.createObject(objectElement.getType(), objectElement.getId(),
            objectElement);
        // A null visitor from the factory skips this element and everything nested in it.
        if (visitor == null) {
          return null;
        }
        // Pushing makes this element the lookup scope for the visitor's reads; nested objects push
        // on top and pop before this visit continues.
        stack.push(new StackEntry(objectElement));
        try {
          // A SettingsException passes through unchanged, while any other runtime failure is
          // wrapped into one.
          visitor.visit(ObjectReader.this);
        }
        catch (final SettingsException e) {
          throw e;
        }
        catch (final RuntimeException e) {
          throw new SettingsException(e);
        }
        finally {
          // Popping in finally keeps the stack in step with the nesting even when visit throws;
          // the popped entry is finished against the listener.
          stack.pop().finish(listener);
        }
        result = visitor;
      }
      return result;
    }
    catch (final Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private Visitor toReference(final TypedElement element) throws SettingsException {
    final Visitor result;
    if (!(element instanceof ReferenceElement)) {
      throw new SettingsException("Element '" + element + "' isn't a reference!");
    }
    final ReferenceElement referenceElement = (ReferenceElement) element;
    // A reference with no type or the _NULL_ type reads as null; otherwise the factory resolves it
    // by type and id, with no push and no visit.
    if (referenceElement.getType() != null && !referenceElement.getType().equals("_NULL_")) {
      result = factory.createReference(referenceElement.getType(), referenceElement.getId(),
          referenceElement);
    }
    else {
      result = null;
    }
    return result;
  }

  // Returns null for null elements if nullable==true
  private String getTypedValue(final TypedElement element, final String typeName, final boolean nullable) {
    try {
      if (!(element instanceof ValueElement)) {
        throw new SettingsException("Element '" + element + "' isn't a property!");
      }
      final ValueElement propertyElement = (ValueElement) element;
      if (propertyElement.getType() == null) {
        throw new SettingsException("Property '" + propertyElement + "' has no type!");
      }
      // _NULL_ is checked before the type match, so a null prop satisfies any requested type;
      // every caller here passes nullable as true.
      if (propertyElement.getType().equals("_NULL_")) {
        if (nullable) {
          return null;
        }
        throw new SettingsException("Property '" + propertyElement + "' must not be null!");
      }
      else if (!propertyElement.getType().equals(typeName)) {
        throw new SettingsException("Property '" + propertyElement + "' isn't of type " + typeName + "!");
      }
      final String value = propertyElement.getValue();
      // A typed prop without a value attribute is an error, not null.
      if (value == null) {
        throw new SettingsException("Property '" + propertyElement + "' has no value!");
      }
      return value;
    }
    catch (final Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  protected void logReadError(final SettingsLookupException problem) {
    // Lookup problems go to the listener given at construction.
    listener.report(problem);
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // Because the cast is unchecked, T is inferred as an unchecked type at each call site and the
    // original exception is thrown as is; the return type only lets callers write throw
    // sneakyThrow(e).
    throw (T) thrown;
  }
}
