package talvatra;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

/**
 * One group per watched location, in the order of their names.
 */
final class LocationGrouping extends EntryGrouping {

  @NotNull
  protected Comparable getKey(@NotNull EntryNode entry) {
    // The key is the label, so entries with equal labels share one group.
    return getLabel(entry, null);
  }

  @NotNull
  protected String getLabel(@NotNull EntryNode entry, DateFormat format) {
    final RevisionRef ref = entry.getRef();
    // Falls back to the URL as text, which is "null" when the URL is missing too.
    return ref != null && ref.getName() != null ? ref.getName() : String.valueOf(entry.getUrl());
  }
}
