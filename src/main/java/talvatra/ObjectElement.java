/*
 * Models an obj element. Key and type are kept by TypedElement and the id is kept here.
 * setAttribute and getAttribute send the id attribute to this field and pass every other name up
 * to TypedElement.
 */
package talvatra;

import java.util.Arrays;
import java.util.List;

/**
 * Element representing an object.
 */
final class ObjectElement extends TypedElement {

  /**
   * Id is handled in this class, and key and type by TypedElement.
   */
  private static final List attributeNames
      = Arrays.asList(new String[]{"key", "type", "id"});
  private String id;

  public ObjectElement() {
    super("obj");
  }


  /**
   * @return string representation of the id
   */
  public String getId() {
    return id;
  }

  /**
   * @param id the new id
   *
   * @see #getId()
   */
  public void setId(String id) {
    this.id = id;
  }

  @Override
  public void setAttribute(String qName, String value) {
    if (qName.equals("id")) {
      setId(value);
    }
    else {
      super.setAttribute(qName, value);
    }
  }

  @Override
  public String getAttribute(String qName) {
    if (qName.equals("id")) {
      return id;
    }
    else {
      return super.getAttribute(qName);
    }
  }

  public List getAttributeNames() {
    return attributeNames;
  }
}
