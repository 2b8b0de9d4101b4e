/*
 * Supplies a new ColorPair as the Visitor on each call to create.
 */
package talvatra;

final class RevisionGraphModelFactory implements NodeCreator {
  public Visitor create() {
    return new ColorPair();
  }
}
