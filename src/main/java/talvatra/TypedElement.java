package talvatra;

/**
 * Common element holding the most common Attributes and functions.
 */
public abstract class TypedElement extends BaseXmlElement {

  /**
   * Interned, so many elements repeating the same key share one instance.
   */
  private String key;
  private String type;


  /**
   * Creates a new instance.
   *
   * @param name the name of this element
   */
  protected TypedElement(final String name) {
    super(name);
  }

  /**
   * Accesses the key of the element.
   *
   * @return the key as a <CODE>String</CODE>.
   */
  public final String getKey() {
    return key;
  }

  /**
   * Sets the key and does intern
   * the key as needed.
   *
   * @param key the desired key as a <CODE>String</CODE>.
   */
  public final void setKey(final String key) {
    // A null key is passed through to TextUtil.intern as is.
    this.key = TextUtil.intern(key);
  }

  /**
   * Accesses the type of the element.
   *
   * @return the type as a <CODE>String</CODE>.
   */
  public final String getType() {
    return type;
  }

  /**
   * Sets the type and does intern
   * the type as needed.
   *
   * @param type the desired type as a <CODE>String</CODE>.
   */
  public final void setType(final String type) {
    this.type = TextUtil.intern(type);
  }

  /**
   * Convenience method for debugging (displays key and type).
   *
   * @return a short string containing the key and type
   */
  @Override
  public String toString() {
    // Used in every read error message to identify the element, for example "name(String)".
    return key + "(" + type + ")";
  }

  /**
   * Unknown attribute names are ignored silently, so extra attributes in a file do not fail a
   * load.
   */
  public void setAttribute(String qName, String value) {
    if (qName.equals("key")) {
      setKey(value);
    }
    else if (qName.equals("type")) {
      setType(value);
    }
  }

  public String getAttribute(String qName) {
    if (qName.equals("key")) {
      return getKey();
    }
    if (qName.equals("type")) {
      return getType();
    }
    // Null means both an unknown attribute and an unset one.
    return null;
  }
}
