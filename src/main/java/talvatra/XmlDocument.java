package talvatra;

/**
 * An XML document: holds its single root element, or null while it is empty.
 */
public final class XmlDocument {
  private XmlElement root;

  public XmlDocument() {
  }

  public XmlDocument(final XmlElement root) {
    this.root = root;
  }

  public XmlElement getRoot() {
    return root;
  }

  /**
   * Same root as getRoot; neither method ever creates one.
   */
  public XmlElement getRootElement() {
    return root;
  }

  public void setRoot(final XmlElement root) {
    this.root = root;
  }
}
