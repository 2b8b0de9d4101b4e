package talvatra;

/**
 * Creates the objects and references described by the elements of an XML document.
 */
public interface ObjectFactory {
  /**
   * Called at the very beginning of reading.
   *
   * @param document the source document, not null
   *
   * @throws SettingsException should any problem occur while loading
   */
  void load(XmlDocument document) throws SettingsException;

  /**
   * Creates a new object of the given type from the object element.
   *
   * @param qualifiedClassName the type of object to create
   * @param id                 the id for the new object
   * @param objectElement      the actual object element, not null
   *
   * @return the new visitor created from objectElement
   *
   * @throws DocumentException should any problem occur while creating the object
   */
  Visitor createObject(String qualifiedClassName, String id,
                       TypedElement objectElement) throws DocumentException;

  /**
   * Creates a new reference of the given type from the object element.
   *
   * @param qualifiedClassName the type of object to create a reference to
   * @param id                 the id of the target object
   * @param referenceElement   the actual reference element, not null
   *
   * @return the new reference
   *
   * @throws DocumentException should any problem occur while creating the reference
   */
  Visitor createReference(String qualifiedClassName, String id,
                          TypedElement referenceElement) throws DocumentException;
}
