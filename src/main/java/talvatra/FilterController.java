/*
 * Connects a filter text field to the log table. createControl builds the field from a
 * SettingsStore and registers the store under the table id. It then gives a ProviderSearchSource a
 * query provider and a menu listener, and both read back into this controller's source, column and
 * items. Menu items added through addItem reach the filter menu through that listener, and refresh
 * asks the search source to rebuild. view is set only in createControl, so createControl must run
 * before refresh.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FilterController {

  /**
   * Null text never matches; the filter itself must not be null.
   */
  public static boolean matches(final String text, final /*@NotNull*/Filter filter) {
    if (filter == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    return text != null && filter.matches(text);
  }

  final RowSource
    source;
  private final SettingsStore
    store = SettingsStore.create();
  private final FilterState state;
  final LogGraphColumn column;
  private final TableController
    context;
  /**
   * FilterItem actions in the order they were added; FilterUpdateListener copies them into the
   * filter menu on every rebuild.
   */
  final List items = new ArrayList();
  private AbstractTableSearchModel view;
  private Control
    filterControl;

  public FilterController(final /*@NotNull*/RowSource src, final /*@NotNull*/FilterState state, final /*@NotNull*/LogGraphColumn col, final /*@NotNull*/TableController table) {
    if (src == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (state == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (col == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (table == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    source = src;
    this.state = state;
    column = col;
    context = table;
  }

  public void addItem(final /*@NotNull*/FilterItem item) {
    if (item == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    items.add(item);
  }

  public Control createControl(final /*@NotNull*/Composite parent) {
    if (parent == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    filterControl = store.createFilterField("Filter", true, 200, parent);
    // The store is registered under the table id before the search source is built on top of it.
    store.register(context.getTableId());
    final FilterQueryProvider provider = new FilterQueryProvider(this);
    final FilterUpdateListener listener = new FilterUpdateListener(this);
    view = new ProviderSearchSource(provider, store, context, listener);
    // The bound FilterState holds the checked flags that the FilterItem actions read and write.
    view.bindState(state);
    return filterControl;
  }

  public void refresh() {
    view.rebuild();
  }
}
