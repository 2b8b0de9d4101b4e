/*
 * Supplies a new IgnoredPaths; UiSettings registers it under "TransactionUiSettings".
 */
package talvatra;

final class TransactionUiSettingsFactory
implements NodeCreator
{
  public Visitor create() {
    return new IgnoredPaths();
  }
}
