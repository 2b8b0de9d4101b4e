/*
 * Entry column that shows each change entry's revision, falling back to the previous revision when
 * the current one is null. Whether a row has a value is decided by the inherited hasValue, and
 * rows come from the base class's entries for the view.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

final class RevisionRowProvider extends EntryColumn {
  RevisionRowProvider(Display display) {
    super(display);
  }

  protected String getRevisionText(ChangeMessage entry, TransactionsView view) {
    Long revision = entry.getRevision();
    if (revision == null) {
      revision = entry.getPreviousRevision();
    }
    return revision.toString();
  }

  @Override
  protected boolean hasValueFor(Object entry, Object view) {
    return super.hasValue((ChangeMessage) entry, (TransactionsView) view);
  }

  @Override
  protected String getValueText(Object entry, Object view) {
    return getRevisionText((ChangeMessage) entry, (TransactionsView) view);
  }

  @Override
  protected Iterable getRows(Object view) {
    return super.getEntries((TransactionsView) view);
  }
}
