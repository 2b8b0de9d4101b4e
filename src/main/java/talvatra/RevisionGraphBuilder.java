/*
 * Builds the branch history tree from log entries delivered in strictly rising revision order,
 * growing a GraphNodeIndex one revision at a time. The first entry fixes the root: it must be the
 * requested start revision and must show the start path coming into being, or building stops with
 * an exception. Within each revision the copied paths are applied first and the other changes
 * afterwards, and with fullHistory every live path touched below it also gets a node. getRootNode
 * is called once the log has been read, and it numbers the nodes.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

final class RevisionGraphBuilder implements LogEntryHandler {
  private final RepositoryUrl rootPath;
  private final RepositoryUrl pathFilter;
  private final boolean fullHistory;
  private GraphNodeIndex revisionStore;
  /**
   * Starting at -1 lets revision 0 pass the first ordering check.
   */
  private long lastRevision = -1L;
  private final FixedUrlRevision revisionRange;

  public RevisionGraphBuilder(@NotNull RepositoryUrl rootPath, @NotNull RepositoryUrl pathFilter, @NotNull FixedUrlRevision revisionRange, boolean fullHistory) {
    this.rootPath = rootPath;
    this.pathFilter = pathFilter;
    this.fullHistory = fullHistory;
    this.revisionRange = revisionRange;
  }

  @SneakyThrows
  public void onRevision(LogEntry entry) {
    // A repeated or older revision fails this check.
    Diagnostics.check(entry.getRevision() > this.lastRevision);
    this.lastRevision = entry.getRevision();
    RevisionProperties properties = new RevisionProperties(entry, this.rootPath);
    if (this.revisionStore == null) {
      // The log must start exactly at the start revision: if the start is r100 but the first entry
      // is r101, the log scope does not reach back far enough.
      if (properties.getRevision() != this.revisionRange.getRevision()) {
        throw new RevisionGraphException();
      }

      MergeRecord startEntry = findEntryForPath(properties, this.revisionRange.getUrl());
      FixedUrlRevision copySource = (new MergeInfoReader(properties)).resolveCopy(this.revisionRange.getUrl());
      // Accepts revision 0, or a start path that is added here, replaced without a copy, or copied
      // from a URL outside pathFilter; any other first entry fails.
      Diagnostics.check(this.revisionRange.getRevision() == 0L || startEntry != null && startEntry.getAction() == ChangeInfo.ADDED || startEntry != null && startEntry.getAction() == ChangeInfo.REPLACED && startEntry.getCopyUrl() == null || copySource != null && !this.pathFilter.isAncestorOf(copySource.getUrl()));
      this.revisionStore = new GraphNodeIndex(properties, Diagnostics.checkNotNull(this.revisionRange.getUrl().getRelativePath(this.rootPath)));
    }

    // Both loops below visit the changed paths in reverse MergeRecordPathComparator order, because
    // sortedPaths is reversed too before the second loop.
    ArrayList sortedPaths = new ArrayList(properties.getChangedPaths());
    Collections.sort(sortedPaths, new MergeRecordPathComparator());
    ArrayList reversedPaths = new ArrayList(sortedPaths);
    Collections.reverse(reversedPaths);
    Iterator iterator = reversedPaths.iterator();

    // copies are applied before the other changes of this revision
    MergeRecord record;
    while(iterator.hasNext()) {
      record = (MergeRecord)iterator.next();
      ChangeInfo action = record.getAction();
      // A replacement that carries a copy URL is handled as a copy.
      if (action == ChangeInfo.COPIED || action == ChangeInfo.REPLACED && record.getCopyUrl() != null) {
        applyCopy(record, properties, this.revisionStore);
      }
    }

    Collections.reverse(sortedPaths);
    iterator = sortedPaths.iterator();

    while(iterator.hasNext()) {
      record = (MergeRecord)iterator.next();
      ChangeInfo action = record.getAction();
      if (action == ChangeInfo.MODIFIED) {
        applyAddition(record, properties, this.revisionStore);
      } else if (action == ChangeInfo.DELETED) {
        applyReplacement(record, properties, this.revisionStore);
      } else if (action == ChangeInfo.REPLACED && record.getCopyUrl() == null) {
        applyAddition(record, properties, this.revisionStore);
      }
    }

    // Without fullHistory, only paths named in the change records get nodes.
    if (this.fullHistory) {
      applyPendingMerges(properties, this.revisionStore);
    }

  }

  @SneakyThrows
  public BranchHistory getRootNode() {
    // No entry was ever received, so there is no root.
    if (this.revisionStore == null) {
      throw new OfflineException("No revisions have been found; maybe the '" + GraphMessages.getLogScopeLabel() + "' should be extended?");
    } else {
      ArrayList pending = new ArrayList();
      pending.add(this.revisionStore.getRoot());

      while(!pending.isEmpty()) {
        pending.addAll(((BranchHistory)pending.remove(0)).getChildren());
      }

      BranchHistory root = this.revisionStore.getRoot();
      List nodes = BranchHistory.collectNodes(root);
      // Sorted by ascending revision and then path, then reversed, so higher revisions get lower
      // indices: nodes at r3, r7 and r5 become r7, r5, r3 with indices 0, 1 and 2.
      Collections.sort(nodes, RevisionNodeComparator.INSTANCE);
      Collections.reverse(nodes);
      int count = nodes.size();

      // nodes are numbered from the newest revision on
      for(int index = 0; index < count; ++index) {
        ((BranchHistory)nodes.get(index)).setIndex(index);
      }

      return root;
    }
  }

  /**
   * Looks up what was live at the record's path in the previous revision and adds a node
   * continuing it, with no copy source. It stops at the first hit whose path differs from the
   * record's, so a change inside a tracked path adds nothing; at most one node is expected.
   */
  private static void applyAddition(MergeRecord record, @NotNull RevisionProperties properties, GraphNodeIndex store) {
    List revisions = store.getRevisionsAt(record.getPath(), properties.getRevision() - 1L);
    if (!revisions.isEmpty()) {
      int count = 0;
      Iterator iterator = revisions.iterator();

      while(iterator.hasNext()) {
        PathRevision revision = (PathRevision)iterator.next();
        RepoPath path = revision.getPath();
        if (!path.equals(record.getPath())) {
          return;
        }

        store.add(properties, path, revision, (PathRevision)null, false);
        ++count;
      }

      Diagnostics.check(count <= 1);

    }
  }

  /**
   * For each revision live at the path in this revision, adds a node with the deletion flag set;
   * deletions never carry a copy URL.
   */
  private static void applyReplacement(MergeRecord record, RevisionProperties properties, GraphNodeIndex store) {
    Diagnostics.check(record.getCopyUrl() == null);

    PathRevision revision;
    for(Iterator iterator = store.getRevisionsAt(record.getPath(), properties.getRevision()).iterator(); iterator.hasNext(); store.add(properties, revision.getPath(), revision, (PathRevision)null, true)) {
      revision = (PathRevision)iterator.next();
    }

  }

  /**
   * Every revision live under the copy source at the copy revision is carried over with its
   * relative suffix kept: copying /trunk@10 to /branches/b with a live /trunk/x gives a node
   * /branches/b/x whose copy source is /trunk/x@10.
   */
  private static boolean applyCopy(MergeRecord record, RevisionProperties properties, GraphNodeIndex store) {
    RepoPath copyPath = record.getCopyPath();
    Diagnostics.checkNotNull(copyPath);
    List revisions = store.getRevisionsAt(copyPath, record.getCopyRevision());
    Iterator iterator = revisions.iterator();

    while(iterator.hasNext()) {
      PathRevision revision = (PathRevision)iterator.next();
      Diagnostics.check(copyPath.covers(revision.getPath()));
      RepoPath relativePath = Diagnostics.checkNotNull(revision.getPath().relativeTo(copyPath));
      store.add(properties, RepoPath.join(record.getPath(), relativePath), revision, new PathRevision(RepoPath.join(copyPath, relativePath), record.getCopyRevision()), false);
    }

    return !revisions.isEmpty();
  }

  /**
   * For each live revision not made in this revision, the first changed path it covers adds one
   * node; the break stops a second node for the same revision.
   */
  private static void applyPendingMerges(RevisionProperties properties, GraphNodeIndex store) {
    Iterator iterator = store.getLiveRevisions().iterator();

    while(iterator.hasNext()) {
      PathRevision revision = (PathRevision)iterator.next();
      List changedPaths = properties.getChangedPaths();
      if (properties.getRevision() != revision.getRevision()) {
        Iterator pathIterator = changedPaths.iterator();

        while(pathIterator.hasNext()) {
          MergeRecord record = (MergeRecord)pathIterator.next();
          if (revision.getPath().covers(record.getPath())) {
            store.add(properties, revision.getPath(), revision, (PathRevision)null, false);
            break;
          }
        }
      }
    }

  }

  /**
   * Returns the first changed-path record whose URL equals url, or null when none does.
   */
  private static MergeRecord findEntryForPath(RevisionProperties properties, RepositoryUrl url) {
    Iterator iterator = properties.getChangedPaths().iterator();

    MergeRecord record;
    do {
      if (!iterator.hasNext()) {
        return null;
      }

      record = (MergeRecord)iterator.next();
    } while(!url.equals(record.getUrl()));

    return record;
  }
}
