package talvatra;

/**
 * Thrown if a problem occurs while mapping between objects and XML elements.
 */
class DocumentException extends SettingsException {

  /**
   * Creates a new exception with the specified detail message.
   *
   * @param msg the exception detail message
   */
  public DocumentException(final String msg) {
    // The message is passed on unchanged to SettingsException.
    super(msg);
  }
}
