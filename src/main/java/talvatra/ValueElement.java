package talvatra;

import java.util.Arrays;
import java.util.List;

/**
 * XMLElement representing a value.
 */
final class ValueElement extends TypedElement {

  /**
   * Values are stored as attributes, not as text, because the parser drops text by default.
   */
  private static final List attributeNames
      = Arrays.asList(new String[]{"key", "value", "type"});
  /**
   * Holds the textual form; the type attribute decides how it is parsed back.
   */
  private String value;


  public ValueElement() {
    super("prop");
  }


  /**
   * The value is transformed to a string
   *
   * @return the string representation of the value of this element
   */
  public String getValue() {
    return value;
  }

  /**
   * (Re)set the value
   *
   * @param value the new value
   *
   * @see #getValue()
   */
  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public void setAttribute(String qName, String value) {
    // The value attribute is taken here; other names go to key and type.
    if (qName.equals("value")) {
      setValue(value);
    }
    else {
      super.setAttribute(qName, value);
    }
  }

  @Override
  public String getAttribute(String qName) {
    if (qName.equals("value")) {
      return value;
    }
    else {
      return super.getAttribute(qName);
    }
  }

  public List getAttributeNames() {
    return attributeNames;
  }
}
