/*
 * Converts between nodes and string identifiers in both directions; either conversion may fail.
 */
package talvatra;

public interface TypeIdMapper {
  String identifierOf(Visitor node) throws SettingsException;

  Visitor createNode(String identifier) throws SettingsException;
}
