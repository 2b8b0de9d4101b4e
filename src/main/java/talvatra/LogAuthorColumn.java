/*
 * Column whose text for the selected entry is the file name of the entry details' file entry, as
 * getAuthor returns it. Rows come from LogColumns.entriesOf, and a row is accepted only when the
 * entry and its details are non-null.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

final class LogAuthorColumn extends LogColumns {
  LogAuthorColumn(Display display) {
    super(display);
  }

  protected String getAuthor(ChangeMessage entry, HistoryContext context) {
    return entry.getDetails().getFileEntry().getFileName();
  }

  @Override
  protected boolean accepts(Object element, Object context) {
    return super.hasEntry((ChangeMessage) element, (HistoryContext) context);
  }

  @Override
  protected String getText(Object element, Object context) {
    return getAuthor((ChangeMessage) element, (HistoryContext) context);
  }

  @Override
  protected Iterable toIterable(Object context) {
    return super.entriesOf((HistoryContext) context);
  }
}
