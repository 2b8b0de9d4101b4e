package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads a stream into a tree of elements; subclasses create the elements.
 */
public abstract class AbstractXmlParser extends DefaultHandler {
  private final InputStream stream;
  private final List openElements = new ArrayList();
  private BaseXmlElement root;

  protected AbstractXmlParser(final InputStream stream) throws XmlException {
    // Checked at construction, so parse always has a stream.
    if (stream == null) {
      throw new XmlException("No input to parse.");
    }
    this.stream = stream;
  }

  /**
   * Creates the element for a start tag; its attributes are set afterwards.
   */
  public abstract BaseXmlElement createElement(List attributeNames, String name) throws XmlException;

  /**
   * Reads the whole stream; the stream is left open.
   */
  public XmlDocument parse() throws XmlException {
    try {
      SAXParserFactory.newInstance().newSAXParser().parse(stream, this);
    }
    catch (SAXException e) {
      // An XmlException from createElement arrives wrapped by startElement; it is unwrapped so
      // callers get it as thrown.
      if (e.getException() instanceof XmlException) {
        throw (XmlException) e.getException();
      }
      throw new XmlException(e);
    }
    catch (IOException e) {
      throw new XmlException(e);
    }
    catch (ParserConfigurationException e) {
      throw new XmlException(e);
    }
    return new XmlDocument(root);
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    final List attributeNames = new ArrayList();
    // Names are gathered first because createElement needs them before any attribute value is set.
    for (int i = 0; i < attributes.getLength(); i++) {
      attributeNames.add(attributes.getQName(i));
    }
    final BaseXmlElement element;
    try {
      element = createElement(attributeNames, qName);
    }
    catch (XmlException e) {
      throw new SAXException(e);
    }
    for (int i = 0; i < attributes.getLength(); i++) {
      element.setAttribute(attributes.getQName(i), attributes.getValue(i));
    }
    // The first element becomes the root; later ones attach to the innermost open element.
    if (openElements.isEmpty()) {
      root = element;
    }
    else {
      currentElement().addChild(element);
    }
    openElements.add(element);
  }

  @Override
  public void endElement(String uri, String localName, String qName) {
    // Closes the innermost element; SAX reports only balanced tags, so the list is not empty here.
    openElements.remove(openElements.size() - 1);
  }

  @Override
  public void characters(char ch[], int start, int len) {
    // Text outside the root element is dropped.
    if (!openElements.isEmpty()) {
      currentElement().addText(ch, start, len);
    }
  }

  private BaseXmlElement currentElement() {
    return (BaseXmlElement) openElements.get(openElements.size() - 1);
  }
}
