/*
 * Holds user keystroke overrides as action id to KeyStroke and persists them through the settings
 * visitor. Writing emits one KeyStrokeEntry node per mapping, sorted by id name; reading rebuilds
 * the map from such nodes. registerTypes ties the node names to the factories that create these
 * objects.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.jetbrains.annotations.NotNull;

public final class KeyBindingStore implements Visitor
{
  public static void registerTypes(DefaultRegistry registry) {
    registry.registerClassCreator("KeyStrokes", KeyBindingStore.class, new KeyBindingStoreFactory());
    registry.registerClassCreator("KeyStroke", KeyStrokeEntry.class, new KeyStrokeEntryFactory());

    registry.registerName("Accelerators");
    registry.registerName("Accelerator");
  }

  private final Map mappings;

  public KeyBindingStore() {
    this.mappings = new HashMap();
  }

  /**
   * Read-only view backed by the live map, so later setMappings calls show through it.
   */
  public Map getMappings() {
    return Collections.unmodifiableMap(mappings);
  }

  public void setMappings(@NotNull Map newMappings) {
    mappings.clear();
    mappings.putAll(newMappings);
  }

  public void visit(@NotNull WritableSettings writer) {
    final List entries = new ArrayList(mappings.size());
    for (Iterator it = mappings.entrySet().iterator(); it.hasNext();) {
      Map.Entry me = (Map.Entry) it.next();
      entries.add(new KeyStrokeEntry((ActionKey) me.getKey(), (KeyStroke) me.getValue()));
    }

    // Sorting by id name makes the written order independent of HashMap iteration order.
    Collections.sort(entries, new KeyStrokeEntryComparator(this));

    writer.setNodeCollection("id-keystroke-mapping", entries);
  }

  public void visit(@NotNull ReadableSettings reader) {
    final List entries = new ArrayList();
    reader.getObjectCollection("id-keystroke-mapping", entries);

    // Earlier mappings are dropped; if an id appears in two entries, the later one wins.
    mappings.clear();
    for (Iterator it = entries.iterator(); it.hasNext();) {
      KeyStrokeEntry entry = (KeyStrokeEntry) it.next();
      mappings.put(entry.getId(), entry.getKeyStroke());
    }
  }
}
