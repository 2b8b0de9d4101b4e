/*
 * Supplies a new ConflictSolverBounds; UiSettings registers it under "MergeBounds".
 */
package talvatra;

final class MergeBoundsFactory
implements NodeCreator
{
  public Visitor create() {
    return new ConflictSolverBounds();
  }
}
