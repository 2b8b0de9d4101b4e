package talvatra;

import java.util.Collections;

import org.eclipse.swt.widgets.Display;

/**
 * Common base for the columns of a transaction entry. Each column shows at most the single
 * selected entry.
 */
abstract class EntryColumn extends HistoryColumn {
  EntryColumn(Display display) {
    super(display);
  }

  protected boolean hasValue(ChangeMessage entry, TransactionsView view) {
    // The view is not consulted; only a missing entry has no value.
    return entry != null;
  }

  /**
   * Always exactly one element, null when nothing is selected; hasValue filters that out.
   */
  protected Iterable getEntries(TransactionsView view) {
    // Collections.singleton accepts null, so an empty selection still yields one element.
    return Collections.singleton(view.getSelectedEntry());
  }

  protected abstract boolean hasValueFor(Object entry, Object view);

  protected abstract String getValueText(Object entry, Object view);

  protected abstract Iterable getRows(Object view);

  @Override
  protected boolean accepts(Object element, Object context) {
    // These overrides only forward to the untyped abstract methods that subclasses implement.
    return hasValueFor(element, context);
  }

  @Override
  protected String getText(Object element, Object context) {
    return getValueText(element, context);
  }

  @Override
  protected Iterable toIterable(Object context) {
    return getRows(context);
  }
}
