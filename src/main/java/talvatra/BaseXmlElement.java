package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Element with a name, child elements and text; subclasses decide which attributes it has.
 */
public abstract class BaseXmlElement implements XmlElement {
  private final List children = new ArrayList();
  private final StringBuffer text = new StringBuffer();
  private String name;

  protected BaseXmlElement(final String name) {
    this.name = name;
  }

  /**
   * The names of the attributes, in the order they are written.
   */
  public abstract List getAttributeNames();

  public String getName() {
    return name;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public void addChild(final XmlElement child) {
    children.add(child);
  }

  /**
   * Children come back in the order they were added.
   */
  public Iterator iterator() {
    return children.iterator();
  }

  public boolean hasChildren() {
    return !children.isEmpty();
  }

  public List getChildList() {
    // The live list, not a copy: changes through it change this element.
    return children;
  }

  public void addText(final char[] chars, final int start, final int length) {
    // Text may arrive in several pieces; they are appended, and getText returns them joined.
    text.append(chars, start, length);
  }

  public String getText() {
    return text.toString();
  }
}
