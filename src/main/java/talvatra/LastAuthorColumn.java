/*
 * Author column. applyStatus stores each status's author under "svn:entry:last-author", and
 * getLastAuthor reads that key back and casts it to String for the cell text.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNPropertyValue;

import com.miratra.svn.status.VersionedEntryStatus;

public final class LastAuthorColumn extends TextColumn implements StatusColumn {
  public LastAuthorColumn() {
    super(TableLabels.getLastAuthorLabel());
  }

  @NotNull
  public StatusProperty getKind() {
    final StatusProperty lastAuthor = StatusProperty.lastAuthor;
    if (lastAuthor == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return lastAuthor;
  }

  public boolean applyStatus(PropertyWriter writer, VersionedEntryStatus status) {
    // The stored value comes from status.getAuthor(). getLastAuthor reads back this same key.
    writer.put("svn:entry:last-author", status.getAuthor());
    return true;
  }

  /**
   * Ignores all SVN properties and always returns false.
   */
  public boolean applyProperty(PropertyWriter writer, String propertyName, SVNPropertyValue value) {
    return false;
  }

  public String getLastAuthor(@NotNull FileEntryStatus entry) {
    if (entry == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    return (String) entry.getData().getValue("svn:entry:last-author");
  }

  @Override
  public String getText(Object value) {
    return getLastAuthor((FileEntryStatus) value);
  }
}
