/*
 * Table column for the last-changed revision. applyStatus copies each status's changed revision
 * into the entry data under "svn:entry:committed-rev", and getNumber reads that key back so
 * NumericColumn can render and sort it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNPropertyValue;

import com.miratra.svn.status.VersionedEntryStatus;

public final class CommittedRevisionColumn extends NumericColumn implements StatusColumn {
  public CommittedRevisionColumn() {
    super(TableLabels.getLastRevLabel());
  }

  @NotNull
  public StatusProperty getKind() {
    final StatusProperty lastRevision = StatusProperty.lastRevision;
    if (lastRevision == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return lastRevision;
  }

  /**
   * Always returns false, unlike FileSizeColumn and LastAuthorColumn, which return true after
   * storing their value.
   */
  public boolean applyStatus(PropertyWriter writer, VersionedEntryStatus status) {
    // A changed revision of -1 is stored as null, so the column then shows empty text.
    final long revision = status.getChangedRevision();
    writer.putLong("svn:entry:committed-rev", revision != -1 ? new Long(revision) : null);
    return false;
  }

  /**
   * Ignores every SVN property.
   */
  public boolean applyProperty(PropertyWriter propertyWriter, String propertyName, SVNPropertyValue value) {
    return false;
  }

  @Override
  protected Long getNumber(@NotNull FileEntryStatus entry) {
    if (entry == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Reads the key applyStatus writes. A null here becomes empty text in NumericColumn.getText.
    return entry.getData().getLongValue("svn:entry:committed-rev");
  }
}
