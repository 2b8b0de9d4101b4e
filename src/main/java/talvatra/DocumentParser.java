package talvatra;

import java.io.InputStream;
import java.util.List;

/**
 * DocumentParser is the SAX Handler that fetches the XML data
 * passed into one of the methods. It does create a tree-like
 * structure.
 */
class DocumentParser extends AbstractXmlParser {

  /**
   * When false, character data between tags is ignored.
   */
  private final boolean preserveText;


  public DocumentParser(final InputStream stream, final boolean preserveText)
      throws XmlException {
    super(stream);
    this.preserveText = preserveText;
  }

  /**
   * Creates the element matching the given element name.
   *
   * @param name           The name of the element
   * @param attributeNames The attributes that belong to the new element
   *
   * @throws XmlException if the element name is unknown
   */
  @Override
  public BaseXmlElement createElement(List attributeNames, String name)
      throws XmlException {
    // Only these four tag names are accepted; any other tag makes the whole parse fail.
    if (name.equals("obj")) {
      return new ObjectElement();
    }
    else if (name.equals("prop")) {
      return new ValueElement();
    }
    else if (name.equals("ref")) {
      return new ReferenceElement();
    }
    else if (name.equals("collection")) {
      return new CollectionElement();
    }
    else {
      throw new XmlException("Don't know element type '" + name + "'.");
    }
  }

  /**
   * Suppressing characters here keeps whitespace indentation from ending up as element text.
   */
  @Override
  public void characters(char ch[], int start, int len) {
    if (!preserveText) {
      return;
    }
    super.characters(ch, start, len);
  }
}
