/*
 * Sorts and shows an EOL column for svn:eol-style. applyProperty stores the raw property as an
 * EolStyle in the writer's map. readEolStyle turns it back into display text, falling back to the
 * MIME type when no explicit style is set.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNPropertyValue;

public final class EolStyleHandler extends PropertyHandler {
  public EolStyleHandler() {
    super(PropertyLabels.getEolLabel());
  }

  public boolean applyProperty(final PropertyWriter writer, final String name, final SVNPropertyValue value) {
    // Any other property name returns false and leaves the writer untouched.
    if (!"svn:eol-style".equals(name))
      return false;

    // Precondition: value is non-null, since getString is called on it.
    writer.setValue("svn:eol-style", EolStyle.fromName(value.getString()));

    return true;
  }

  public int compareProperties(final @NotNull FileEntryStatus x, final @NotNull FileEntryStatus x1, final boolean reverse) {
    final PropertyMap url = x.getData();
    final PropertyMap label = x1.getData();

    // Identical maps, including both null, compare equal. A null map sorts before a non-null one,
    // and reverse flips that order.
    if (url == label) {
      return 0;
    }
    if (url == null) {
      return applySign(-1, reverse);
    }
    if (label == null) {
      return applySign(1, reverse);
    }
    return CompareUtils.compareDirected(CompareUtils.compareNullsLast(readEolStyle(url), readEolStyle(label)), reverse);
  }

  @Nullable
  public String describeValue(final @NotNull FileEntryStatus x) {
    return readEolStyle(x.getData());
  }

  private static int applySign(final int result, final boolean reverse) {
    return reverse ? -result : result;
  }

  private static String readEolStyle(final PropertyMap store) {
    final EolStyle eolStyle = (EolStyle)store.getValue("svn:eol-style");
    // AS_IS is not shown on its own account. The AS_IS name appears only when the MIME type is
    // text; otherwise the result is an empty string, the same as having no style at all.
    if (eolStyle != null && eolStyle != EolStyle.AS_IS) {
      return eolStyle.getDisplayName();
    }
    final MimeType mimeType = (MimeType)store.getValue("svn:mime-type");

    return mimeType != null && mimeType.isText() ? EolStyle.AS_IS.getDisplayName() : "";
  }
}
