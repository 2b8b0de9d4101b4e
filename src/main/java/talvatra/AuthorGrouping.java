package talvatra;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

/**
 * One group per author, in alphabetical order; revisions without an author form one group.
 */
final class AuthorGrouping extends EntryGrouping {

  @NotNull
  protected Comparable getKey(@NotNull EntryNode entry) {
    // Lower-cased so names differing only in case share one group and sort together.
    return getLabel(entry, null).toLowerCase();
  }

  @NotNull
  protected String getLabel(@NotNull EntryNode entry, DateFormat format) {
    final String author = entry.getName();
    // The label doubles as the key, so all revisions without an author fall into one group.
    return author != null ? author : "(no author)";
  }
}
