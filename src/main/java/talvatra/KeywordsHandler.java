/*
 * Keywords column for svn:keywords. applyProperty parses the raw value into KeywordFlags, and both
 * compare and describe read the flags back from the entry's property map under the same key.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNPropertyValue;

public final class KeywordsHandler extends PropertyHandler {
  public KeywordsHandler() {
    super(PropertyLabels.getKeywordsLabel());
  }

  public boolean applyProperty(final PropertyWriter writer, final String name, final SVNPropertyValue value) {
    if (!"svn:keywords".equals(name))
      return false;

    // Precondition: value is non-null, since getString is called on it.
    writer.setValue("svn:keywords", KeywordNames.parseKeywords(value.getString()));

    return true;
  }

  public int compareProperties(final @NotNull FileEntryStatus x, final @NotNull FileEntryStatus x1, final boolean reverse) {
    final KeywordFlags keywords = getKeywords(x);
    final KeywordFlags keywords1 = getKeywords(x1);

    // Entries without keywords sort first, or last when reversed, and two missing values compare
    // equal. Otherwise the flag strings are compared. Example: missing against present gives -1,
    // or 1 when reversed.
    if (keywords == null && keywords1 == null) {
      return 0;
    }
    if (keywords == null) {
      return reverse ? 1 : -1;
    }
    if (keywords1 == null) {
      return reverse ? -1 : 1;
    }
    // String comparison puts nulls last, and compareDirected then applies the reverse flag to that
    // result.
    return CompareUtils.compareDirected(CompareUtils.compareNullsLast(keywords.getValue(), keywords1.getValue()), reverse);
  }

  @Nullable
  public String describeValue(final @NotNull FileEntryStatus x) {
    final KeywordFlags keywords = (KeywordFlags)x.getData().getValue("svn:keywords");

    return keywords != null ? keywords.getValue() : null;
  }

  @Nullable
  private static KeywordFlags getKeywords(final @NotNull FileEntryStatus x) {
    return (KeywordFlags)x.getData().getValue("svn:keywords");
  }
}
