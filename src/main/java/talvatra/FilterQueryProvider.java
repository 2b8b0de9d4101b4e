/*
 * Answers queries for the filter field. A null input returns every row and shows the graph. Any
 * other input becomes a Filter, and only the matching rows are returned, with the graph hidden.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

class FilterQueryProvider implements ItemProvider {

  final FilterController
    owner;

  FilterQueryProvider(final FilterController owner) {
    this.owner = owner;
  }

  public List findItems(final String input, final boolean caseSensitive) {
    owner.column.setGraphVisible(input == null);
    if (input == null) {
      // The unfiltered list is wrapped as unmodifiable; the filtered list is returned as loaded.
      final List result = Collections.unmodifiableList(owner.source.loadRows(null));
      if (result != null) {
        return result;
      }
      throw new IllegalStateException("@NotNull method must not return null");
    }
    // The caller's case sensitivity goes to the factory; the two true flags are passed unchanged.
    final Filter filter = FilterFactory.create(caseSensitive, true, true).createFilter(input);
    final List result = owner.source.loadRows(filter);
    if (result != null) {
      return result;
    }
    throw new IllegalStateException("@NotNull method must not return null");
  }
}
