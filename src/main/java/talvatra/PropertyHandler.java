/*
 * Base for property columns. Every subclass reports the properties kind and ignores status
 * updates. The untyped compare and formatValue calls reach the subclasses as typed FileEntryStatus
 * rows.
 */
package talvatra;

import com.miratra.svn.status.VersionedEntryStatus;
import org.jetbrains.annotations.NotNull;

public abstract class PropertyHandler extends SortedColumn implements StatusColumn {
  protected PropertyHandler(final String title) {
    super(title);
  }

  @NotNull
  public final StatusProperty getKind() {
    return StatusProperty.properties;
  }

  public final boolean applyStatus(final PropertyWriter writer, final VersionedEntryStatus status) {
    // Always false: property columns never take data from a versioned status entry.
    return false;
  }

  public abstract int compareProperties(@NotNull FileEntryStatus x, @NotNull FileEntryStatus x1, boolean reverse);

  public abstract String describeValue(@NotNull FileEntryStatus x);

  public final int compare(@NotNull final Object row1, @NotNull final Object row2, final boolean directed) {
    // Rows must be FileEntryStatus, or a ClassCastException is thrown. The directed flag is passed
    // on as reverse.
    return compareProperties((FileEntryStatus) row1, (FileEntryStatus) row2, directed);
  }

  public final String formatValue(final Object value) {
    return describeValue((FileEntryStatus) value);
  }
}
