/*
 * Column whose text for the selected entry is the absolute path of the local file in the entry's
 * details. Rows come from LogColumns.entriesOf, and a row is accepted only when the entry and its
 * details are non-null.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

final class LogPathColumn extends LogColumns {
  LogPathColumn(Display display) {
    super(display);
  }

  protected String getPath(ChangeMessage entry, HistoryContext context) {
    return entry.getDetails().getLocalFile().getAbsolutePath();
  }

  @Override
  protected boolean accepts(Object element, Object context) {
    return super.hasEntry((ChangeMessage) element, (HistoryContext) context);
  }

  @Override
  protected String getText(Object element, Object context) {
    return getPath((ChangeMessage) element, (HistoryContext) context);
  }

  @Override
  protected Iterable toIterable(Object context) {
    return super.entriesOf((HistoryContext) context);
  }
}
