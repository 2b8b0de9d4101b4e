/*
 * Placeholder creator whose create always throws SettingsLookupException.
 */
package talvatra;

class DummyNodeCreator implements NodeCreator {
  public Visitor create() throws SettingsLookupException {
    throw new SettingsLookupException("Dummy creator");
  }
}
