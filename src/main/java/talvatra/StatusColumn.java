package talvatra;

import com.miratra.svn.status.VersionedEntryStatus;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * Implemented by any class that knows how to pack information into a status-reduced property set, that is,
 * a property set that contains information on only a <em>single</em> entry.
 */
public interface StatusColumn {
  /**
   * Never null; tells which StatusProperty class this column carries.
   */
  @NotNull
  StatusProperty getKind();

  /**
   * Writes an entry-related property into the status-reduced property set.
   *
   * @param writer The property set writer into which the property may be written.
   * @param entry  The status from which to retrieve the information for the property.
   * @return <code>true</code> if the property was written, <code>false</code> otherwise.
   */
  boolean applyStatus(@NotNull PropertyWriter writer, @NotNull VersionedEntryStatus entry);

  /**
   * Copies an entry-related property into the status-reduced property set.
   *
   * @param writer        The property set writer into which the property may be written.
   * @param propertyName  The name of the property to copy.
   * @param propertyValue The value of the property to copy.
   * @return <code>true</code> if the property was written, <code>false</code> otherwise.
   */
  boolean applyProperty(@NotNull PropertyWriter writer, @NotNull String propertyName, @NotNull SVNPropertyValue propertyValue);
}
