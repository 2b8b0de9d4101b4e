package talvatra;

import java.util.Iterator;
import java.util.List;

/**
 * An XML element node.
 */
public interface XmlElement {

  /**
   * The tag name, compared exactly by XmlElements when it searches children.
   */
  String getName();

  void addChild(final XmlElement child);

  /**
   * XmlElements expects this to yield only child XmlElement objects and casts each one.
   */
  Iterator iterator();

  /**
   * Checks, whether the element contains sub elements.
   * @return true, if this element has sub elements.
   */
  boolean hasChildren();

  void setAttribute(final String name, final String value);

  /**
   * Returns the value of an attribute.
   * @param name The attribute's name.
   * @return The attribute's value, or <code>null</code>
   * if the attribute does not exist.
   */
  String getAttribute(final String name);

  /**
   * The direct children of this element, in list form.
   */
  List getChildList();

  void setName(final String name);

  /**
   * Returns the text content of this element.
   */
  String getText();
}
