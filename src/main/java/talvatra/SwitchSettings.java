/*
 * Holds the persisted switch options: the most recent target locations and the include-externals
 * flag. createDescriptor registers factories under the names SwitchSettings and SwitchLastSource
 * so that both types can be recreated when settings are read. The visit methods write and read the
 * two values under the keys lastSources and includeExternals.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SwitchSettings implements Visitor {

  public static SettingsTypeRegistry createDescriptor() {
    DefaultRegistry descriptor = new DefaultRegistry();
    descriptor.registerClassCreator("SwitchSettings", SwitchSettings.class, new SwitchSettingsFactory());
    descriptor.registerClassCreator("SwitchLastSource", SwitchSource.class, new SwitchSourceFactory());
    return descriptor;
  }

  private final List lastSources = new ArrayList();
  /**
   * On read, the current value is the default, so the flag stays true when nothing is stored.
   */
  private boolean includeExternals = true;

  public List getLastSources() {
    // Callers get a read-only view, so the list changes only through addLastSource and reading.
    return Collections.unmodifiableList(lastSources);
  }

  public void addLastSource(@NotNull SwitchSource repositoryUrl) {
    // Iterating a copy allows removal from lastSources during the loop, and every entry with an
    // equal location is removed. With [A, B, C], adding B gives [B, A, C]. Adding a new entry to
    // ten distinct entries drops the last, oldest one.
    final List copy = new ArrayList(lastSources);
    for (Iterator it = copy.iterator(); it.hasNext();) {
      final SwitchSource source = (SwitchSource) it.next();
      if (CompareUtils.equal(source.getLocation(), repositoryUrl.getLocation())) {
        lastSources.remove(source);
      }
    }
    lastSources.add(0, repositoryUrl);
    while (lastSources.size() > 10) {
      lastSources.remove(lastSources.size() - 1);
    }
  }

  public boolean isIncludeExternals() {
    return includeExternals;
  }

  public void setIncludeExternals(boolean includeExternals) {
    this.includeExternals = includeExternals;
  }

  public void visit(@NotNull WritableSettings settings) {    
    settings.setNodeCollection("lastSources", lastSources);
    settings.setBoolean("includeExternals", includeExternals);
  }

  public void visit(@NotNull ReadableSettings settings) throws SettingsException {
    settings.getObjectCollection("lastSources", lastSources);
    includeExternals = settings.getBoolean("includeExternals", includeExternals);
  }
}
