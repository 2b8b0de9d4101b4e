package talvatra;

/**
 * Exception for problems while parsing XML.
 */
public class XmlException extends Exception {
  /**
   * Used for a missing attribute or a wrong number of children.
   */
  public XmlException(String s) {
    super(s);
  }

  /**
   * Wraps another failure as its cause.
   */
  public XmlException(Exception e) {
    super(e);
  }
}
