/*
 * Creates empty lists for the "Tools" element during deserialization.
 */
package talvatra;

final class ExternalToolListFactory implements NodeCreator {
  public Visitor create() {
    return new ExternalToolList();
  }
}
