package talvatra;

import com.miratra.svn.status.VersionedEntryStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Property-backed columns read the shared properties store and never derive a value from status.
 */
public abstract class PropertyHandler extends SortedColumn implements StatusColumn {
  protected PropertyHandler(final String title) {
    super(title);
  }

  @NotNull
  public final StatusProperty getPropertyStore() {
    return StatusProperty.properties;
  }

  /**
   * Properties have no status default, so nothing is written.
   */
  public final boolean applyDefault(final PropertyWriter writer, final VersionedEntryStatus status) {
    return false;
  }
}
