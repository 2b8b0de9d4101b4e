package talvatra;

import java.util.Arrays;
import java.util.List;

/**
 * Element representing a reference.
 */
final class ReferenceElement extends TypedElement {

  /**
   * Same attributes as an object element, but a reference has no children.
   */
  private static final List attributeNames
      = Arrays.asList(new String[]{"key", "type", "id"});
  /**
   * Id of the object the reference points to.
   */
  private String id;

  public ReferenceElement() {
    super("ref");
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
    // The id is taken here; other names go to key and type.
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
