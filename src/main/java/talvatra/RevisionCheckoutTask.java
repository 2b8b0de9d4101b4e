/*
 * Builds a change report for one committed revision. create links the task to a ChangeReportTask
 * view titled with the URL label and the revision. doRun reads that revision's log entry, keeps
 * the deepest changed paths, picks a common base URL, turns each change into a left/right
 * EntryMatch, folds delete-plus-copy pairs into copied entries, and passes the set to
 * ChangeReportFactory. The constructor is private and only create sets checkoutJob.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;

/*
 * Represents a revision checkout
 */

public final class RevisionCheckoutTask extends SvnTask {
  private static final Logger3 LOG3 = LoggerFactory3.getLogger("talvatra.command.changereport");

  private final FixedUrlRevision revision;
  private final boolean fromRepositoryRoot;
  private final StringProvider baseLocation;
  private final CompareSettings options;
  private ChangeReportTask checkoutJob;

  public static SvnTask create(FixedUrlRevision revision, boolean fromRepositoryRoot, SessionRepositoryProvider repoRef,
                                            ActionSessionContext context, DialogHost logParent, RepositoryUrlFormatter labelProvider,
                                            DialogBuilderFactory listRef, Logger4 loggerRef) {

    long revisionNumber = revision.getRevision();
    // Label and value both carry the revision number; revision 42 gives the label "Before 42" and
    // the value "42".
    RevisionSpec previousRevision = new RevisionSpec("Before " + revisionNumber, String.valueOf(revisionNumber));

    RevisionCheckoutTask task = new RevisionCheckoutTask(revision, fromRepositoryRoot, repoRef, context.getStringProvider(),
                                                         context.getCompareSettings(), logParent);

    DialogBuilder viewBuilder = listRef.createBuilder();
    // For example, URL label trunk and revision 42 give "[trunk] - Revision 42".
    String comparisonTitle = '[' + labelProvider.getLabel(revision.getUrl()) + ']' + " - " + "Revision " + revisionNumber;
    ChangeReportTask checkoutJob = new ChangeReportTask(viewBuilder, previousRevision, comparisonTitle, context, logParent,
                                                         context, repoRef, listRef, loggerRef, context.getSettings());
    checkoutJob.getView().initialize();
    task.checkoutJob = checkoutJob;

    return task;
  }

  private RevisionCheckoutTask(FixedUrlRevision revision, boolean fromRepositoryRoot, SessionRepositoryProvider repoRef,
                                        StringProvider stringProvider, CompareSettings settings, DialogHost owner) {
    super(repoRef, owner);
    this.revision = revision;
    this.fromRepositoryRoot = fromRepositoryRoot;
    this.baseLocation = stringProvider;
    this.options = settings;
  }

  @Override
  protected ResourceConsumer doRun(Repository repository, ProgressLog progressLog, ApplyOptions applyOptions) throws SVNException {
    progressLog.setMessage(UiStrings2.appendEllipsis("Preparing checkout"));
    applyOptions.setIndeterminate(true);
    
    RepositoryUrl requestedUrl = revision.getUrl();
    SVNRepository svnRepository = repository.getSvnRepository(requestedUrl, true);
    // When the root is requested, both the URL and the SVNRepository are replaced with ones for
    // the repository root, so the base computed below can reach the root.
    if (fromRepositoryRoot) {
      requestedUrl = RepositoryUrl.fromUrl(svnRepository.getRepositoryRoot(true));
      svnRepository = repository.getSvnRepository(requestedUrl, true);
    }

    long revisionNumber = revision.getRevision();
    List entries = loadLogEntries(svnRepository, revisionNumber);

    // The log is fetched for exactly this one revision, so any count other than one is treated as
    // the revision being missing.
    if (entries.size() != 1) {
      throw new OfflineException("Can't locate revision " + revisionNumber + ".");
    }

    RevisionProperties revisionProps = (RevisionProperties)entries.get(0);
    MergeInfoReader mergeInfo = new MergeInfoReader(revisionProps);
    Collection changes = topLevelEntries(revisionProps.getChanges());

    // A null merged URL is reported as a revision with no files.
    RepositoryUrl detectedBase = MergeRecord.mergeUrls(changes, true);
    if (detectedBase == null) {
      throw new OfflineException("No files contained in revision " + revisionNumber + ".");
    }
    // With a single change whose URL equals the merged URL, the base moves up to its parent.
    // Without this, buildChangeEntry would reject that change for being equal to the base.
    if (changes.size() == 1 && ((MergeRecord) changes.iterator().next()).getUrl().equals(detectedBase)) {
      detectedBase = detectedBase.getParent();
    }
    if (detectedBase == null) {
      throw new OfflineException("Could not determine base location.");
    }

    // Taking the common ancestor with the requested URL keeps the base at or above the URL the
    // user asked for.
    RepositoryUrl base = RepositoryUrl.commonAncestor(detectedBase, requestedUrl);

    // Maps each entry to its change URL so matchMovedEntries can look up deletions by URL; changes
    // whose entry could not be built are left out.
    Map changeMap = new HashMap();
    for (Iterator iterator = changes.iterator(); iterator.hasNext();) {
      MergeRecord change = (MergeRecord)iterator.next();
      EntryMatch matchedEntry = buildChangeEntry(change, mergeInfo, base);

      if (matchedEntry != null) {
        changeMap.put(matchedEntry, change.getUrl());
      }
    }

    Set newArray = matchMovedEntries(changeMap, mergeInfo, svnRepository, revisionNumber);

    return ChangeReportFactory.create(checkoutJob, baseLocation, newArray, repository,
                                                base, options.getDiffOptions().getOptions(), progressLog, applyOptions);
  }

  /**
   * Logs a single revision (start and end are both revision) over the root path, with changed
   * paths requested, and collects the entries through LogCacheHandler.
   */
  private static List loadLogEntries(SVNRepository svnRepository, long revision) throws SVNException {
    RepositoryUrl repositoryRoot = RepositoryUrl.fromUrl(svnRepository.getRepositoryRoot(true));
    RevisionPropertiesCollector collector = new RevisionPropertiesCollector(repositoryRoot);

    String relativePath = RepoPath.ROOT.getRelativePath();
    svnRepository.log(new String[]{relativePath}, revision, revision, true, false, new LogCacheHandler(collector));

    return collector.getEntries();
  }

  /**
   * Keeps only changes with no changed descendant. Each path first maps to its change, with a
   * later change at the same path replacing an earlier one and null paths skipped. Then every
   * proper ancestor of each path is removed. For example, changes at /a and /a/b leave only /a/b.
   */
  private static Collection topLevelEntries(Collection changes) {
    Map startPaths = new HashMap();

    for (Iterator iterator = changes.iterator(); iterator.hasNext();) {
      MergeRecord change = (MergeRecord)iterator.next();
      RepoPath path = change.getUrl().getPath();
      if (path == null) {
        continue;
      }
      startPaths.put(path, change);
    }

    // Iterates over a copy of the keys because the loop removes entries from startPaths.
    for (Iterator iterator = new HashSet(startPaths.keySet()).iterator(); iterator.hasNext();) {
      RepoPath path = (RepoPath)iterator.next();
      List ancestors = PathUtils.getAncestorsAndSelf(path);
      ancestors.remove(path);
      for (Iterator iterator2 = ancestors.iterator(); iterator2.hasNext();) {
        RepoPath ancestor = (RepoPath)iterator2.next();
        startPaths.remove(ancestor);
      }
    }
    
    return startPaths.values();
  }

  private static EntryMatch buildChangeEntry(MergeRecord record, MergeInfoReader mergeInfo,
                                                                  RepositoryUrl base) {
    try {
      // A change located exactly at the base cannot become an entry below it.
      if (base.equals(record.getUrl())) {
        throw new OfflineException(record.getUrl() + " can't be a file.");
      }

      FixedUrlRevision source = mergeInfo.resolveCopy(record.getUrl());
      // A copy source outside the base is ignored, and the change is compared with its own
      // previous revision instead.
      if (source != null && !base.isAncestorOf(source.getUrl())) {
        LOG3.debug("Path '" + source.getUrl() + "' is beyond repository base '" + base + "'.");
        source = null;
      }

      RepositoryUrl rightUrl = record.getUrl();
      long rightRevision = record.getRevision();
      RepositoryUrl leftUrl = source != null ? source.getUrl() : record.getUrl();
      // Without a copy source, the left side is the same URL one revision earlier; a change in 42
      // compares 41 with 42.
      long leftRevision = source != null ? source.getRevision() : record.getRevision() - 1;
      ChangeType type = record.getChangeType();

      // The entry path is relative to the base; base /proj and URL /proj/src/A.java give
      // src/A.java.
      RepoPath path = RepoPath.parse(rightUrl.relativeTo(base).getPathString());
      FixedUrlRevision leftRev = new FixedUrlRevision(leftUrl, leftRevision);
      FixedUrlRevision rightRev = new FixedUrlRevision(rightUrl, rightRevision);
      EntryMatch entry = new EntryMatch(path, leftRev, rightRev);
      entry.setType(type);

      return entry;
    } catch (SVNException e) {
      return null;
    }
  }

  /**
   * Pairs an added path with a deleted path it was copied from in the previous revision and drops
   * the deletion, so a move appears once, marked as copied.
   */
  private static Set matchMovedEntries(Map urlMap, MergeInfoReader mergeInfo, SVNRepository svnRepository,
                                                    long revision) throws SVNException {
    Long previousRevision = null;
    Map deletedEntries = new HashMap();

    for (Iterator iterator = urlMap.keySet().iterator(); iterator.hasNext();) {
      EntryMatch change = (EntryMatch)iterator.next();
      if (change.getType() != ChangeType.REMOVED) {
        continue;
      }
      RepositoryUrl url = (RepositoryUrl)urlMap.get(change);
      deletedEntries.put(url, change);
    }

    Set newArray = new HashSet(urlMap.keySet());
    for (Iterator iterator = urlMap.keySet().iterator(); iterator.hasNext();) {
      EntryMatch change = (EntryMatch)iterator.next();
      if (change.getType() != ChangeType.ADDED) {
        continue;
      }

      RepositoryUrl url = (RepositoryUrl)urlMap.get(change);
      FixedUrlRevision mergeSource = mergeInfo.resolveCopy(url);
      if (mergeSource == null) {
        continue;
      }

      EntryMatch deletedChange = (EntryMatch)deletedEntries.get(mergeSource.getUrl());
      if (deletedChange == null) {
        continue;
      }

      // The previous revision is looked up lazily, at most once, and only after an added entry has
      // been matched to a deletion.
      if (previousRevision == null) {
        previousRevision = new Long(previousRevision(svnRepository, revision));
      }
      // The copy must come from the revision that previousRevision returns; a copy from any other
      // revision stays a plain addition with its deletion kept.
      if (mergeSource.getRevision() != previousRevision.longValue()) {
        continue;
      }

      change.setType(ChangeType.COPIED);
      newArray.remove(deletedChange);
    }

    return newArray;
  }

  /**
   * Requests the log from revision - 1 down to 0 with a limit of 1, so it gets the newest earlier
   * revision, or -1 when the log returns nothing.
   */
  private static long previousRevision(SVNRepository svnRepository, long revision) throws SVNException {
    List revisions = new ArrayList();

    String relativePath = RepoPath.ROOT.getRelativePath();
    svnRepository.log(new String[]{relativePath}, revision - 1, 0, false, false, 1,
                        new RevisionLogCollector(revisions));

    return revisions.size() > 0 ? ((Long)revisions.get(0)).longValue() : -1;
  }

}
