/*
 * Synchronized holder of the set of configured proxies, saved and loaded under the "proxies" key
 * by the two visit methods. getProxies returns a read-only view of the live set rather than a
 * copy, so it also reflects later setProxies calls.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ProxyList
  implements Visitor
{
  private final Set proxies = new HashSet();

  public synchronized Set getProxies() {
    return Collections.unmodifiableSet(proxies);
  }

  /**
   * Replaces the whole content; entries that are equal collapse into one because the backing store
   * is a set.
   */
  public synchronized void setProxies(final Collection proxies) {
    this.proxies.clear();
    this.proxies.addAll(proxies);
  }

  public void visit(@NotNull final WritableSettings settings) {
    settings.setNodeCollection("proxies", proxies);
  }

  public void visit(@NotNull final ReadableSettings settings) {
    settings.getObjectCollection("proxies", proxies);
  }
}
