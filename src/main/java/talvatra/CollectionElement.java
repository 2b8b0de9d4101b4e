/*
 * Models a collection element whose type attribute names the value type of its entries; key and
 * type are its only listed attributes.
 */
package talvatra;

import java.util.Arrays;
import java.util.List;

/**
 * XmlElement representing a collection.
 */
final class CollectionElement extends TypedElement {

  private static final List attributeNames = Arrays.asList(new String[]{"key", "type"});


  public CollectionElement() {
    super("collection");
  }

  public List getAttributeNames() {
    return attributeNames;
  }
}
