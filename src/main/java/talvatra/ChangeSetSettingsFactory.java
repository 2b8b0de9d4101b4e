/*
 * Supplies a new ProjectOpenOptions object each time the XML reader requests one.
 */
package talvatra;

final class ChangeSetSettingsFactory
implements NodeCreator
{
  public Visitor create() {
    return new ProjectOpenOptions();
  }
}
