package talvatra;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads any XML document: each element keeps its name, all its attributes and its text.
 */
final class XmlParser extends AbstractXmlParser {

  XmlParser(final InputStream stream) throws XmlException {
    super(stream);
  }

  @Override
  public BaseXmlElement createElement(List attributeNames, String name) {
    // Every element gets the same plain type, whatever its name.
    return new PlainElement(name);
  }

  private static final class PlainElement extends BaseXmlElement {
    /**
     * Names in the order they were first set; the map alone would not keep that order.
     */
    private final List attributeNames = new ArrayList();
    private final Map attributes = new HashMap();

    PlainElement(final String name) {
      super(name);
    }

    public List getAttributeNames() {
      return attributeNames;
    }

    public void setAttribute(final String name, final String value) {
      // Setting a name again replaces its value but keeps its first position, so names are never
      // listed twice.
      if (!attributes.containsKey(name)) {
        attributeNames.add(name);
      }
      attributes.put(name, value);
    }

    public String getAttribute(final String name) {
      return (String) attributes.get(name);
    }
  }
}
