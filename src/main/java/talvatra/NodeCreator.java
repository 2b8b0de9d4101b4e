/*
 * Factory for new nodes; create may fail with SettingsLookupException.
 */
package talvatra;

public interface NodeCreator {
  Visitor create() throws SettingsLookupException;
}
