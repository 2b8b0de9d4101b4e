/*
 * Translates between KeywordFlags and space-separated keyword names. Writing uses the first alias
 * of each group in date, revision, author, URL, id, header order. Reading accepts any alias in any
 * letter case, ignores words that match none, and hands the result to KeywordFlags.of.
 */
package talvatra;

import java.util.List;

public final class KeywordNames
{
  public static final String[] DATE_NAMES = { "Date", "LastChangedDate" };

  public static final String[] REVISION_NAMES = { "Revision", "Rev", "LastChangedRevision" };

  public static final String[] AUTHOR_NAMES = { "Author", "LastChangedBy" };

  public static final String[] URL_NAMES = { "URL", "HeadURL" };

  public static final String[] ID_NAMES = { "Id" };

  public static final String[] HEADER_NAMES = { "Header" };

  public static String toKeywordString(KeywordFlags flags)
  {
    if (flags == null) {
      return null;
    }
    // Each name is prefixed with a space and the final trim drops the leading one, so date plus id
    // gives "Date Id"; no flags give an empty string.
    StringBuilder names = new StringBuilder();
    if (flags.hasDate()) {
      names.append(" ");
      names.append(DATE_NAMES[0]);
    }
    if (flags.hasRevision()) {
      names.append(" ");
      names.append(REVISION_NAMES[0]);
    }
    if (flags.hasAuthor()) {
      names.append(" ");
      names.append(AUTHOR_NAMES[0]);
    }
    if (flags.hasUrl()) {
      names.append(" ");
      names.append(URL_NAMES[0]);
    }
    if (flags.hasId()) {
      names.append(" ");
      names.append(ID_NAMES[0]);
    }
    if (flags.hasHeader()) {
      names.append(" ");
      names.append(HEADER_NAMES[0]);
    }
    return names.toString().trim();
  }

  public static KeywordFlags parseKeywords(String name) {
    if (name == null) {
      return KeywordFlags.NONE;
    }
    String trimmed = TextUtil.trimToEmpty(name);
    List names = TextUtil.split(trimmed, " \t", false);

    boolean date = false;
    boolean revision = false;
    boolean author = false;
    boolean url = false;
    boolean id = false;
    boolean header = false;

    // Flags are OR-ed across words, so repeats are harmless: "rev lastchangedby Foo" sets revision
    // and author and skips Foo.
    for (String curName : (List<String>) names) {

      date |= matchesAny(curName, DATE_NAMES);
      revision |= matchesAny(curName, REVISION_NAMES);
      author |= matchesAny(curName, AUTHOR_NAMES);
      url |= matchesAny(curName, URL_NAMES);
      id |= matchesAny(curName, ID_NAMES);
      header |= matchesAny(curName, HEADER_NAMES);
    }

    return KeywordFlags.of(author, date, id, revision, url, header);
  }

  private static boolean matchesAny(String keyword, String[] names)
  {
for (String name : names) {
      if (name.equalsIgnoreCase(keyword)) {
        return true;
      }
    }
    return false;
  }
}
