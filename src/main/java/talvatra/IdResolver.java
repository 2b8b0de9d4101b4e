package talvatra;

/**
 * Gives the type names and ids written for the objects of a document.
 */
public interface IdResolver {
  String typeNameOf(Visitor object);

  /**
   * Asked separately from referenceIdOf; the two need not give the same string.
   */
  String objectIdOf(Visitor object);

  String referenceIdOf(Visitor object);
}
