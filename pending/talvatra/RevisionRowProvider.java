package talvatra;

import org.eclipse.swt.widgets.Display;

final class RevisionRowProvider extends EntryColumn {
  RevisionRowProvider(Display display) {
    super(display);
  }

  protected String getRevisionText(TransactionEntry entry, TransactionsView view) {
    // The local revision is preferred and the repository revision is the fallback. If both are
    // null, revision.toString throws.
    Long revision = entry.getLocalRevision();
    if (revision == null) {
      revision = entry.getRepositoryRevision();
    }
    return revision.toString();
  }

  @Override
  protected boolean hasValueFor(Object entry, Object view) {
    // This reuses the base hasValue check rather than checking for revision presence.
    return super.hasValue((TransactionEntry) entry, (TransactionsView) view);
  }

  @Override
  protected String getValueText(Object entry, Object view) {
    return getRevisionText((TransactionEntry) entry, (TransactionsView) view);
  }

  @Override
  protected Iterable getRows(Object view) {
    return super.getEntries((TransactionsView) view);
  }
}
