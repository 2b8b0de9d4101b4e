/*
 * Supplies a new CacheSettings object each time the settings reader needs one.
 */
package talvatra;

final class ExtraSettingsFactory
implements NodeCreator
{
  public Visitor create() {
    return new CacheSettings();
  }
}
