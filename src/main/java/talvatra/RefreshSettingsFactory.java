/*
 * Creates a new ScanOptions node on every create call, with no arguments.
 */
package talvatra;

final class RefreshSettingsFactory implements NodeCreator
{
  public Visitor create()
  {
    return new ScanOptions();
  }
}
