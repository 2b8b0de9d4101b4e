/*
 * Shows file sizes. applyStatus stores each status's size under "file-size" in the entry data, and
 * getSize reads that key for both display and sorting. getText formats the Long with the
 * default-locale NumberFormat, so 1234567 may show as "1,234,567" depending on locale. An entry
 * without a size gives null text. Sorting goes through compareSizes.
 */
package talvatra;

import java.text.NumberFormat;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNPropertyValue;

import com.miratra.svn.status.VersionedEntryStatus;

public final class FileSizeColumn extends SortedColumn implements StatusColumn {
  /**
   * NumberFormat is not thread-safe, so each column owns its own instance, and only getText uses
   * it.
   */
  private final NumberFormat sizeFormat = NumberFormat.getInstance();

  public FileSizeColumn() {
    super(TableLabels.getSizeLabel());
  }

  @NotNull
  public StatusProperty getKind() {
    // Reports nothingSpecial as its kind, as LocalTimeColumn does.
    final StatusProperty nothingSpecial = StatusProperty.nothingSpecial;
    if (nothingSpecial == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return nothingSpecial;
  }

  public boolean applyStatus(PropertyWriter writer, VersionedEntryStatus status) {
    // The "file-size" value is getFileSize(), stored only for files that exist on disk;
    // all others store null. getSize reads this same key.
    writer.putLong("file-size", Boolean.TRUE.equals(status.getFileExists()) ? new Long(status.getFileSize()) : null);
    return true;
  }

  public boolean applyProperty(PropertyWriter propertyWriter, String propertyName, SVNPropertyValue value) {
    return false;
  }

  public int compareSizes(@NotNull FileEntryStatus left, @NotNull FileEntryStatus right, boolean asc) {
    if (left == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (right == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // Placement of entries without a size is left to compareNullsLast, and compareDirected
    // applies the direction.
    return CompareUtils.compareDirected(CompareUtils.compareNullsLast(getSize(left), getSize(right)), asc);
  }

  public String getText(@NotNull FileEntryStatus entry) {
    if (entry == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    final Long size = getSize(entry);
    // A missing size yields null rather than an empty string, unlike NumericColumn.getText.
    return size != null ? sizeFormat.format(size) : null;
  }

  private static Long getSize(FileEntryStatus entry) {
    return entry.getData().getLongValue("file-size");
  }

  @Override
  public boolean isCellRightAligned() {
    return true;
  }

  @Override
  public String formatValue(Object value) {
    return getText((FileEntryStatus) value);
  }

  /**
   * Casts both objects, so any type other than FileEntryStatus throws ClassCastException. A null
   * passes the cast but then fails compareSizes' check with IllegalArgumentException.
   */
  public int compare(Object o1, Object o2, boolean ascending) {
    return compareSizes((FileEntryStatus) o1, (FileEntryStatus) o2, ascending);
  }
}
