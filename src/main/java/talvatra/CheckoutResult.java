/*
 * Read-only lookup over the maps that checkoutAll builds, each keyed by FixedUrlRevision: the temp
 * file, the property set and any missing-path error for one requested location.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;

public final class CheckoutResult {
  private final Map files;
  private final Map properties;
  private final Map errors;

  public CheckoutResult(Map files, Map properties, Map errors) {
    this.files = files;
    this.properties = properties;
    this.errors = errors;
  }

  public File getFile(FixedUrlRevision location) {
    return (File) this.files.get(location);
  }

  public Set getProperties(FixedUrlRevision location) {
    Set props = (Set) this.properties.get(location);
    // An unknown location yields an empty set instead of null, and a stored set is wrapped so
    // callers cannot change it.
    return props != null ? Collections.unmodifiableSet(props) : Collections.emptySet();
  }

  @Nullable
  public SVNException getError(FixedUrlRevision location) {
    return (SVNException) this.errors.get(location);
  }
}
