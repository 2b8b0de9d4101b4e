/*
 * Base for the history view's single-entry columns, with static factories for the message, author
 * and path columns and two further kinds. Each column's rows are a singleton of the context's
 * selected entry, and a row is accepted only when that entry and its details are non-null.
 */
package talvatra;

import java.util.Collections;

import org.eclipse.swt.widgets.Display;

public abstract class LogColumns extends HistoryColumn {
  public static HistoryColumn createMessageColumn(Display display) {
    return new MessageColumn(display);
  }

  public static HistoryColumn createAuthorColumn(Display display) {
    return new LogAuthorColumn(display);
  }

  public static HistoryColumn createPathColumn(Display display) {
    return new LogPathColumn(display);
  }

  public static HistoryColumn createAlternateColumn(Display display) {
    return new UrlRowProvider(display);
  }

  public static HistoryColumn createOtherColumn(Display display) {
    return new RevisionRowProvider(display);
  }

  LogColumns(Display display) {
    super(display);
  }

  protected boolean hasEntry(ChangeMessage entry, HistoryContext context) {
    return entry != null && entry.getDetails() != null;
  }

  protected Iterable entriesOf(HistoryContext context) {
    // Collections.singleton accepts null, so off the output view the iterable holds one null
    // element, which hasEntry then rejects.
    return Collections.singleton(context.getSelectedEntry());
  }

  @Override
  protected boolean accepts(Object element, Object context) {
    return hasEntry((ChangeMessage) element, (HistoryContext) context);
  }

  @Override
  protected Iterable toIterable(Object context) {
    return entriesOf((HistoryContext) context);
  }
}
