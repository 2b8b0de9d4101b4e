/*
 * Type column for svn:mime-type. applyProperty stores a MimeType built from the raw string, and
 * describe and compare read it back, treating a missing type as MimeType.UNKNOWN.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNPropertyValue;

public final class MimeTypeHandler extends PropertyHandler {
  public MimeTypeHandler() {
    super(PropertyLabels.getMimeTypeLabel());
  }

  public boolean applyProperty(final PropertyWriter writer, final String name, final SVNPropertyValue value) {
    if (!"svn:mime-type".equals(name))
      return false;

    // Precondition: value is non-null, since getString is called on it.
    writer.setValue("svn:mime-type", MimeType.of(value.getString()));

    return true;
  }

  @Nullable
  public String describeValue(final @NotNull FileEntryStatus x) {
    final MimeType mimeType = getMimeType(x);

    return mimeType != null ? mimeType.getValue() : null;
  }

  public int compareProperties(final @NotNull FileEntryStatus x, final @NotNull FileEntryStatus x1, final boolean reverse) {
    final MimeType mimeType = getMimeType(x);
    final MimeType mimeType1 = getMimeType(x1);

    if (mimeType == null && mimeType1 == null) {
      return 0;
    }
    if (mimeType == null) {
      return reverse ? 1 : -1;
    }
    if (mimeType1 == null) {
      return reverse ? -1 : 1;
    }
    // Compares the type strings with nulls last, then lets compareDirected apply the reverse flag.
    return CompareUtils.compareDirected(CompareUtils.compareNullsLast(mimeType.getValue(), mimeType1.getValue()), reverse);
  }

  private MimeType getMimeType(final @NotNull FileEntryStatus x) {
    final MimeType mimeType = (MimeType)x.getData().getValue("svn:mime-type");

    // A missing property becomes UNKNOWN, so such an entry sorts and displays with UNKNOWN's value
    // rather than as null.
    return mimeType != null ? mimeType : MimeType.UNKNOWN;
  }
}
