/*
 * Supplies a ModelUpdateReason through a single getter.
 */
package talvatra;

public interface ModelProvider {
  public ModelUpdateReason getModel();
}
