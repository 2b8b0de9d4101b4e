/*
 * Creates an empty ConflictSolverSettings for the type name that createSchema registers.
 */
package talvatra;

final class ConflictSolverSettingsFactory implements NodeCreator {
  public Visitor create() {
    return new ConflictSolverSettings();
  }

}
