package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility methods for extracting data from an XML tree.
 */
public class XmlElements {

  /**
   * Gets the content of an attribute. If the attribute
   * does not exist an exception will be thrown.
   * @param element The element parent of the attribute.
   * @param name The attribute's name.
   * @return The attribute's value.
   * @throws XmlException if no attribute with the given name exists.
   */
  public static String requireAttribute(
    final XmlElement element,
    final String name) throws XmlException {

    final String attributeValue = element.getAttribute(name);

    if(attributeValue == null) {
      throw new XmlException("Found no attribute with name '"
                             + name + "'.");
    }

    return attributeValue;
  }

  /**
   * Returns all children of an XML element with a given tag name.
   * @param parent The parent element.
   * @param name The tag name to search for.
   * @return A List with all elements matching the tag name, never <code>null</code>.
   */
  public static List findChildren(final XmlElement parent,
                                  final String name) {
    final List result = new ArrayList();
    // Only direct children are searched, not deeper descendants.
    for(final Iterator iterator = parent.iterator(); iterator.hasNext();) {
      final XmlElement element = (XmlElement)iterator.next();
      // The name comparison is case sensitive, and a child with a null name throws here.
      if(element.getName().equals(name)) {
        result.add(element);
      }
    }

    return result;
  }

  /**
   * Finds the one child of an XML element with a given tag name.
   * <p>
   * If the number of children with the given
   * tag name is not one, an exception is thrown.
   * @param parent The parent element.
   * @param name The tag name to search for.
   * @return The XmlElement matching the tag name, never <code>null</code>.
   * @throws XmlException if the number of children with the given
   * tag name is not one.
   */
  public static XmlElement requireChild(final XmlElement parent, 
                                        final String name) throws XmlException
  {
    //noinspection ConstantConditions
    return Diagnostics.checkNotNull(findChild(parent, name, true));
  }

  /**
   * Returns null only when there is no match and require is false; two or more matches always
   * throw, whatever require is.
   */
  public static XmlElement findChild(final XmlElement parent,
                                     final String name,
                                     final boolean require) throws XmlException {
    final List children = findChildren(parent, name);

    // An empty result with require true falls through to the size check below and throws.
    if(children.isEmpty() && !require) {
      return null;
    }

    if(children.size() != 1) {
      throw new XmlException("Expected exactly one element with name '" + name + "'.");
    }

    return (XmlElement)children.get(0);
  }
}
