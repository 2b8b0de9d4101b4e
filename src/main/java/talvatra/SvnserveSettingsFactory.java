/*
 * Node creator that returns a new, empty SvnserveSettings on each call.
 */
package talvatra;

final class SvnserveSettingsFactory implements NodeCreator {
  public Visitor create() {
    return new SvnserveSettings();
  }
}
