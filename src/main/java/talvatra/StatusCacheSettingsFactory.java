/*
 * Supplies a new StatusOptions object each time the settings reader needs one.
 */
package talvatra;

final class StatusCacheSettingsFactory implements NodeCreator
{
  public Visitor create() {
    return new StatusOptions();
  }
}
