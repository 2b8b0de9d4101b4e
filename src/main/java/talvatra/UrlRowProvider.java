/*
 * Entry column that shows each change entry's decoded URL, falling back to the previous URL when
 * the current one is null.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

final class UrlRowProvider extends EntryColumn {
  UrlRowProvider(Display display) {
    super(display);
  }

  @Override
  protected boolean hasValue(ChangeMessage entry, TransactionsView view) {
    // An entry qualifies when either URL is set, which ensures getUrlText below always finds a
    // non-null URL to decode.
    return entry != null && (entry.getUrl() != null || entry.getPreviousUrl() != null);
  }

  protected String getUrlText(ChangeMessage entry, TransactionsView view) {
    RepositoryUrl url = entry.getUrl();
    if (url == null) {
      url = entry.getPreviousUrl();
    }
    return url.getDecodedUrl();
  }

  @Override
  protected boolean hasValueFor(Object entry, Object view) {
    return hasValue((ChangeMessage) entry, (TransactionsView) view);
  }

  @Override
  protected String getValueText(Object entry, Object view) {
    return getUrlText((ChangeMessage) entry, (TransactionsView) view);
  }

  @Override
  protected Iterable getRows(Object view) {
    // Rows are the base class's entries for the view; each row is checked with hasValue before its
    // text is read.
    return super.getEntries((TransactionsView) view);
  }
}
