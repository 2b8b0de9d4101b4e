/*
 * Supplies a new empty Bounds object whenever the settings reader needs one.
 */
package talvatra;

final class BoundsFactory
implements NodeCreator
{
  public Visitor create() {
    return new com.miratra.app.gui.Bounds();
  }
}
