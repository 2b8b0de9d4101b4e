/*
 * Column whose text for the selected entry is the message from the entry's details. Rows come from
 * LogColumns.entriesOf, and a row is accepted only when the entry and its details are non-null.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

final class MessageColumn extends LogColumns {
  MessageColumn(Display display) {
    super(display);
  }

  protected String getMessage(ChangeMessage entry, HistoryContext context) {
    return entry.getDetails().getMessage();
  }

  @Override
  protected boolean accepts(Object element, Object context) {
    return super.hasEntry((ChangeMessage) element, (HistoryContext) context);
  }

  @Override
  protected String getText(Object element, Object context) {
    return getMessage((ChangeMessage) element, (HistoryContext) context);
  }

  @Override
  protected Iterable toIterable(Object context) {
    return super.entriesOf((HistoryContext) context);
  }
}
