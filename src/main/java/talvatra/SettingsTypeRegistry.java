package talvatra;

import java.util.Map;

/**
 * Registry whose contents can be read as maps so another registry can merge them.
 */
public interface SettingsTypeRegistry extends TypeIdMapper, Context {
  /**
   * Each map exposes one part of the contents so another registry can merge it.
   */
  Map getClassNames();

  Map getCreators();

  Map getNamedObjects();
}
