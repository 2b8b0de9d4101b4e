package talvatra;

import java.util.Iterator;
import java.util.Map;

/**
 * Reads the log of the tags folder and names each collected entry of the source after the tags
 * that were copied from it.
 */
final class TagLogCollector implements LogEntryHandler {
  private final RepositoryUrl rootUrl;
  private final RepositoryUrl tagsUrl;
  private final RepositoryUrl sourceUrl;
  private final Map entriesByRevision;

  TagLogCollector(RepositoryUrl rootUrl, RepositoryUrl tagsUrl, RepositoryUrl sourceUrl, Map entriesByRevision) {
    this.rootUrl = rootUrl;
    this.tagsUrl = tagsUrl;
    this.sourceUrl = sourceUrl;
    this.entriesByRevision = entriesByRevision;
  }

  /**
   * A tag is a copy of the source made directly below the tags folder; it names the newest
   * collected entry at or before the copied revision.
   */
  public void onRevision(LogEntry entry) {
    // Only copies of the source made directly below the tags folder count; the root is skipped
    // first because it has no parent to compare.
    RevisionProperties properties = new RevisionProperties(entry, rootUrl);
    for (Iterator it = properties.getChangedPaths().iterator(); it.hasNext(); ) {
      MergeRecord record = (MergeRecord) it.next();
      RepositoryUrl url = record.getUrl();
      if (!sourceUrl.equals(record.getCopyUrl()) || url.isRoot() || !tagsUrl.equals(url.getParent())) {
        continue;
      }
      // Several tags of the same entry are joined, e.g. tags 1.0 and 1.0a copied from r40, with
      // entries at r35 and r50, both name r35: "1.0, 1.0a".
      LogEntryItem item = findItem(record.getCopyRevision());
      if (item != null) {
        item.setText(item.getText() != null ? item.getText() + ", " + url.getName() : url.getName());
      }
    }
  }

  /**
   * A linear scan over the keys, which must be Long. With keys 10, 20 and 30, revision 25 gives
   * 20, and revision 5 gives null.
   */
  private LogEntryItem findItem(long revision) {
    Long best = null;
    for (Iterator it = entriesByRevision.keySet().iterator(); it.hasNext(); ) {
      Long candidate = (Long) it.next();
      if (candidate.longValue() <= revision && (best == null || candidate.longValue() > best.longValue())) {
        best = candidate;
      }
    }
    return best != null ? (LogEntryItem) entriesByRevision.get(best) : null;
  }
}
